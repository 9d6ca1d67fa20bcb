/*
 * Collects the calibration view model's state flow into a CalibrationStateHandler built with the
 * fragment and 0.
 */
package app.flow

import com.talvedor.felix.ui.CalibrationFragment
import kotlinx.coroutines.CoroutineScope as s_2

class CalibrationLoader(private val fragment: CalibrationFragment) {

    suspend operator fun s_2.invoke() {
        fragment.getCalibrationViewModel().calibrationState
            .collect(CalibrationStateHandler(fragment, 0))
    }
}
