package app.flow

import kotlinx.coroutines.flow.MutableStateFlow

/** DeviceManageState under the name refreshTokenCoroutine takes it by. */
typealias SettingsViewModel = DeviceManageState

/** The device-manage state's eventChannel is a state flow: send sets its value. */
suspend fun <T> MutableStateFlow<T>.send(value: T) = emit(value)
