package app.flow

import com.talvedor.felix.bean.FirmwareData
import com.talvedor.felix.ui.DeviceManageActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The device-manage coroutine bodies that Java files launch in their compiled shape,
// new X(args, null): each hands on to the Kotlin function that holds the body.

/** The firmware offer for the patch on the device-manage screen (DeviceManageRefresher). */
class RefreshTokenCoroutine(private val state: DeviceManageState, private val isSham: Boolean, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refreshTokenCoroutine(state, isSham)
}

/** Downloads the offered firmware, then offers the update (FirmwareUpdateClickListener). */
class FirmwareUpdateJob(
    private val activity: DeviceManageActivity,
    private val firmware: FirmwareData,
    private val isChanged: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = firmwareDownload(activity, firmware, isChanged)
}

/** After a hand switch the defaults card shows the new hand's intensities (SwitchHandRoutine). */
class SwitchHandJob(private val address: String, private val state: DeviceManageState, private val hand: Int) {
    suspend fun run() = calibrationFetchRetry(address, state, hand)
}
