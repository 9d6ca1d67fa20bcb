package app.timer

import androidx.lifecycle.viewModelScope
import app.stimulation.InertialBlobTimer
import app.stimulation.InsertBlobCoroutine
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The task of a patch's timer: kind 0 reads its RSSI, 1 asks its state, 2 uploads its motion samples. */
class DeviceTimerTask(private val holder: Timer, private val kind: Int) : TimerTask() {
    override fun run() {
        when (kind) {
            0 -> (holder as RssiReaderTimer).let { it.viewModel.bleConnection.gattByAddress[it.deviceId]?.readRemoteRssi() }
            1 -> (holder as StimulationStateHolder).let { it.viewModel.getDeviceState(it.deviceId) }
            else -> (holder as InertialBlobTimer).let {
                it.viewModel.viewModelScope.launch(Dispatchers.IO, block = InsertBlobCoroutine(it))
            }
        }
    }
}
