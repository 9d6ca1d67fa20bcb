/*
 * Completes calibration for one hand of a device. It first fetches stimulation off the main
 * thread, stores the calibration time in MMKV, and then runs the view model's device calls in a
 * fixed order: open loop, treatment mode, zeroed output when not already stimulating, enable,
 * clear the stop flag, and apply the calibrated output. It then either opens calibration for the
 * other hand or starts the main activity.
 */
package app.flow

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.talvedor.felix.R
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.ui.CalibrationFragment
import com.talvedor.felix.ui.MainActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun calibrationCompleteCoroutine(fragment: CalibrationFragment, isOpen: Boolean, goNext: Boolean) {
    withContext(Dispatchers.Default) { calibrationIntensityCoroutine(fragment) }

    val address = fragment.deviceAddress
    fragment.shouldDisconnect = false
    
    // 使用 MMKV 保存标定时间（key: "calibrationTime_0" 左手，"calibrationTime_1" 右手）
    val handIndex = if (fragment.isLeftHand) 0 else 1
    // The key suffix is 0 for the left hand and 1 for the right, so each hand keeps its own last
    // calibration time.
    val currentTime = System.currentTimeMillis()
    MMKV.defaultMMKV().putLong("calibrationTime_$handIndex", currentTime)
    
    with(fragment.viewModel) {
        setOpenLoop(address, isOpen)
        enterTreatmentMode(address, fragment.stoConfig)
        val state = deviceStatesFlow.value[address]
        if (state == null || !state.isInStimulation) {
            setStimOutput(address, StimulationOut.ZERO, false)
        }
        setStimulationEnabled(address, true)
        setStopFlag(address, false)
        setStimOutput(address, fragment.calibrationViewModel.stimulationOut.value, false)
        updateStimEnabled(address, true)
    }
    if (goNext) {
        val bundle = Bundle().apply {
            putString("deviceAddress", fragment.nextDeviceAddress)
            // The next screen receives the other device address and the opposite hand, so a
            // left-hand pass leads to a right-hand pass.
            putBoolean("isLeftHand", !fragment.isLeftHand)
        }
        val navController = fragment.findNavController()
        // Any navigation exception is swallowed, leaving the user on this screen without an error.
        try {
            navController.navigate(R.id.action_calibration_next, bundle)
        } catch (_: Exception) {
        }
    } else {
        MainActivity.start(fragment.P())
    }
}
