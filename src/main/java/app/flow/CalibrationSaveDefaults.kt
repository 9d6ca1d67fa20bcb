/*
 * Saves the three calibration inputs as defaults. The values are read on the caller's context and
 * written on the IO dispatcher, then a success toast is shown. Afterwards the function either
 * finishes calibration after a one-second pause or turns stimulation off for the device.
 */
package app.flow

import androidx.lifecycle.lifecycleScope
import com.talvedor.felix.R
import com.talvedor.felix.ui.CalibrationFragment
import app.ui2.CalibrationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.CoroutineUtils

suspend fun calibrationSaveDefaults(
    fragment: CalibrationFragment,
    closeOnDone: Boolean,
    isManual: Boolean,
    isLive: Boolean,
) {
    val inputs = arrayOf(
        fragment.binding.input1,
        (fragment.viewBinding as CalibrationBinding).input2,
        (fragment.viewBinding as CalibrationBinding).input3,
    )
    // Index 0..2 maps to input1..input3, so the saved array keeps the on-screen order.
    val intensities = IntArray(3) { inputs[it].getValue() }
    withContext(Dispatchers.IO) {
        calibrationSaveIntensities(fragment, intensities)
    }
    CoroutineUtils.showToast(R.string.set_defaults_success, fragment)
    if (closeOnDone) {
        delay(1000)
        // The view lifecycle scope cancels completion if the fragment's view is destroyed first.
        fragment.viewLifecycleOwner.lifecycleScope.launch { calibrationCompleteCoroutine(fragment, isLive, isManual) }
    } else {
        fragment.viewModel.setStimulationEnabled(fragment.deviceAddress, false)
    }
}
