package app.flow

import com.talvedor.felix.ui.CalibrationFragment

/** Finishing a calibration as CalibrationLoadJob starts it: calibrationCompleteCoroutine. */
class CalibrationStartJob(
    private val fragment: CalibrationFragment,
    private val isOpen: Boolean,
    private val goNext: Boolean
) {
    suspend operator fun invoke() = calibrationCompleteCoroutine(fragment, isOpen, goNext)
}
