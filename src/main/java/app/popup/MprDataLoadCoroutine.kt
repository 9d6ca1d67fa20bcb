/*
 * Loads MPR thresholds into a PhoneInfoPopup, running the fetch through
 * CoroutineUtils.timeoutOrNull with 4000L. It then fills the info card and hides the loading bar.
 */
package app.popup

import android.widget.ProgressBar
import app.dispatch.StringResources
import app.util.CoroutineUtils
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.MprData
import com.talvedor.felix.widget.KeyValueCard

suspend fun mprDataLoadCoroutine(controller: PhoneInfoPopup) {
        val response = CoroutineUtils.timeoutOrNull(4000L) { httpCallWithRetryCoroutine() }
                ?: BaseResponse(450, StringResources.getString(R.string.network_timeout, "getString(...)"))
        // Thresholds change only on a successful response with data. Otherwise the card is filled
        // from whatever thresholds the popup already held.
        if (response.success() && response.data != null) {
                controller.thresholds = response.data as MprData
        }
        // binding must be non-null here, or the !! throws before the loading bar is hidden.
        controller.populateInfo(controller.binding!!.infoCard as KeyValueCard)
        CoroutineUtils.setVisible(controller.binding!!.loadingBar as ProgressBar, false)
}
