/*
 * Waits up to three seconds for ConfigCheckBlock, and a timeout becomes a 450 response with the
 * network-timeout text. If the config has assPre set, a pre-stim survey popup is shown and kept in
 * the fragment's pendingJob.
 */
package app.flow

import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConfigData
import com.talvedor.felix.ui.CalibrationFragment
import app.dispatch.StringResources
import app.evaluation.GotoSurveyPopup
import app.evaluation.SurveyStage
import kotlinx.coroutines.withTimeoutOrNull

suspend fun calibrationConfigCheck(fragment: CalibrationFragment): Unit {
    val resp: BaseResponse<ConfigData>? = withTimeoutOrNull(3000L, ConfigCheckBlock)
    val l_Response: BaseResponse<ConfigData> = resp ?: BaseResponse<ConfigData>(450, StringResources.getContext().getString(R.string.network_timeout))
    val data: ConfigData? = l_Response.data

    // A timeout, or a response without data, shows no popup.
    if (data != null && data.assPre) {
        com.bumptech.glide.d_2.y("CalibrationFragment", "Force to pre-stim survey")
        // Prompt popup
        val l_Popup: GotoSurveyPopup = GotoSurveyPopup(fragment.P(), SurveyStage.PRE_STIM, true)
        l_Popup.show()
        fragment.pendingJob = l_Popup
    }
}
