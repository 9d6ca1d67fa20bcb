package app.flow

import android.text.TextUtils
import app.popup.CalibrationPopup
import app.popup.CalibrationProgressPopup
import com.talvedor.felix.ui.CalibrationFragment
import kotlinx.coroutines.delay

suspend fun calibrationStart(fragment: CalibrationFragment, reset: Boolean) {
    // Push the current output levels and enable stimulation.
    fragment.viewModel.setStimOutput(
        fragment.address,
        fragment.getViewModel2().stimulationOut.value,
        true,
    )
    fragment.viewModel.enterTreatmentMode(fragment.address, fragment.stoConfig)
    fragment.viewModel.setStimulationEnabled(fragment.address, true)

    // Progress overlay for 3 s, then remove it.
    val calibrationProgressDialog = CalibrationProgressPopup(fragment)
    calibrationProgressDialog.show()
    // onDismissed runs even if the coroutine is cancelled during this delay.
    try {
        delay(3000)
    } finally {
        calibrationProgressDialog.onDismissed()
    }

    // hasNext is false for a null or empty address. The popup and its callback receive the same
    // flag.
    val hasNext = !TextUtils.isEmpty(fragment.nextDeviceAddress)
    val calibrationDialog = CalibrationPopup(fragment, hasNext, reset, CalibrationCallback(fragment, reset, hasNext))
    calibrationDialog.show()
}
