/*
 * Fills the device status card with the device's name and a green "connected" label. The name
 * comes from the view model's scan result for the device address. When that gives no name, it
 * falls back to the first stored device row with that address, and to an empty name if neither has
 * one.
 */
package app.flow

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.talvedor.felix.R
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.DeviceManageActivity

suspend fun connectedStatusUpdate(activity: DeviceManageActivity) {
    val bleViewModel = activity.viewModel
    val deviceAddress = activity.deviceAddress
    var deviceName = bleViewModel.findScanResult(deviceAddress)?.device?.name ?: ""
    if (TextUtils.isEmpty(deviceName)) {
        val dao = FskDatabase.INSTANCE.deviceDao()
        val device = dao.getByAddress(deviceAddress)
        deviceName = device.getOrNull(0)?.name ?: ""
    }
    val status = activity.getString(R.string.connected)
    val spannableStatus = SpannableString(status)
    // The span runs from 0 to the text's length, so the whole label is green.
    spannableStatus.setSpan(
        ForegroundColorSpan(activity.getColor(R.color.green_178)),
        0,
        status.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE,
    )

    activity.binding.statusCard.let {
        it.setData(
            mapOf(
                 activity.getString(R.string.device_name)  to deviceName,
                 activity.getString(R.string.device_status)  to spannableStatus
            )
        )
    }

}
