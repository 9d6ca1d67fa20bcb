/*
 * Handles a change to a device card's treatment switch on the main screen. Switching off clears
 * open loop, the stim-enabled flag and stimulation for the address, in that order. Switching on
 * picks exactly one path. If the device still needs calibration, it opens calibration first. A
 * sham device gets a pre-survey when Navigator.isTodayFor(null, 3) is false and the activity
 * requires one. Otherwise treatment starts directly.
 */
package app.flow

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.evaluation.EvaluationActivity
import com.talvedor.felix.ui.DeviceAddActivity
import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.widget.DeviceCard
import app.evaluation.Navigator

class TreatmentToggleTask(
    private val isChecked: Boolean,
    private val mainActivity: MainActivity,
    private val address: String,
    private val deviceCard: DeviceCard
) {
    suspend operator fun invoke() {
        if (!isChecked) {
            d_2.y("MainActivity", "Click to stop treatment")
            val viewModel = mainActivity.getViewModel()
            viewModel.setOpenLoop(address, false)
            viewModel.updateStimEnabled(address, false)
            viewModel.setStimulationEnabled(address, false)
            return
        }
        d_2.y("MainActivity", "Click to start treatment")
        // Calibration takes priority: when it is required, neither the sham check nor
        // startTreatment runs on this click.
        if (mainActivity.needsCalibration(address)) {
            d_2.y("MainActivity", "Force to calibrate for the first time of day")
            val hand = deviceCard.getHand()
            val fragmentArgs = Bundle().apply {
                putString("deviceAddress", address)
                // A hand value of 0 means the left hand; any other value sends false.
                putBoolean("isLeftHand", hand == 0)
                putBoolean("popBack", false)
            }
            // Open the calibration screen of the device page, closing it on back
            val intent = Intent(mainActivity, DeviceAddActivity::class.java).apply {
                putExtra("supportBack", true)
                putExtra("destination", R.id.fm_calibration)
                putExtra("finishWhenBack", true)
                putExtra("fragmentArgs", fragmentArgs)
            }
            mainActivity.startActivity(intent)
        } else if (mainActivity.isShamDevice(address) && !Navigator.isTodayFor(null, 3)) {
            // Because the value is compared with true, a null value falls through to starting
            // treatment, just like false.
            if (mainActivity.preSurveyRequired == true) {
                d_2.y("MainActivity", "Force to pre survey for sham device")
                val intentToEvaluation = EvaluationActivity.createIntent(
                    mainActivity,
                    sourceDeviceAddress = address
                )
                mainActivity.surveyLauncher.launch(intentToEvaluation)
            } else {
                mainActivity.startTreatment(address)
            }
        } else {
            mainActivity.startTreatment(address)
        }
    }
}
