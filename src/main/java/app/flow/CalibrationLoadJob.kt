/*
 * Marks the fragment's device as calibrating in the settings store. Then it either shows a
 * confirmation dialog or starts calibration at once on the view's lifecycle scope, depending on
 * flag1.
 */
package app.flow

import androidx.lifecycle.lifecycleScope
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.CalibrationFragment
import app.device2.DeviceDao as StimSettingsDao
import app.popup.PasswordPopup as ConfirmDialog
import kotlinx.coroutines.launch

class CalibrationLoadJob(
    private val fragment: CalibrationFragment,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val flag4: Boolean
) {

    suspend operator fun invoke() {
        val dao : StimSettingsDao = FskDatabase.instance
            .stimSettingsDao()
        // This is written before either branch, so the stored flag is set on both paths.
        dao.updateCalibration(true, fragment.deviceAddress)
        if (flag1) {
            // The dialog gets a result handler carrying flag2 to flag4, and a callback that turns
            // stimulation off for this device. flag2 is used only on this path.
            ConfirmDialog(
                fragment.requireContext(),
                CalibrationResultHandler(fragment, flag2, flag3, flag4),
                { fragment.viewModel.setStimulationEnabled(fragment.deviceAddress, false) }, null, 8
            ).show()
        } else {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                CalibrationStartJob(fragment, false, flag3)()
            }
        }
    }
}
