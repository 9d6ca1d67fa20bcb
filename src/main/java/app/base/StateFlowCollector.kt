/*
 * Forwards device-state updates to onDeviceStatesChanged, cancelling any unfinished call when a
 * newer map arrives.
 */
package app.base

import kotlinx.coroutines.flow.collectLatest

/**
 * Stateflow collector
 */
internal suspend fun ConnectionManager.collectStateFlow() {
    lazyInfo.deviceStates.collectLatest { onDeviceStatesChanged(it) }
}
