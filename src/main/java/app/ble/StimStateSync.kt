package app.ble

import app.device.DeviceHelper
import app.util.TimerUtils
import com.talvedor.felix.bean.DeviceEvent
import com.talvedor.felix.bean.DeviceState

/** Process a device state update: manage stimulation + emit events. */
internal suspend fun BleViewModel.handleDeviceStateUpdate(address: String, newState: DeviceState, oldState: DeviceState?) {
    if (newState.isInStimulation) {
        // If the device was already stimulating, there is nothing to start
        if (oldState?.isInStimulation != true) {
            // Runs only on the off-to-on transition; a null oldState counts as off.
            onStimulationStarted(address)
        }
    } else {
        // Stimulation is off: cancel and drop the device's timer
        simulationTimers[address]?.let {
            TimerUtils.cancelTimer(it)
            simulationTimers.remove(address)
        }
        // Runs on every update while off, not only when stimulation stops.
        onStimulationStopped(address)
        stateSkipAddresses.remove(address)
    }
    updateDeviceState(deviceStates, newState, address)
    // A null oldState always reports, so a first "off" state is also sent.
    if (oldState?.isInStimulation != newState.isInStimulation) {
        DeviceHelper.reportEvent(
            address,
            DeviceEvent.DEV_STIM_STATE,
            if (newState.isInStimulation) "on" else "off"
        )
    }
}
