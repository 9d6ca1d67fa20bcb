/*
 * Uploads one Location's latitude, longitude and altitude as a single PatchLog keyed by
 * AppMeta.LOCATION through DeviceHelper.uploadLogs.
 */
package app.base

import android.location.Location
import app.device.DeviceHelper
import com.talvedor.felix.bean.AppMeta
import com.talvedor.felix.bean.PatchLog

/**
 * Uploads patch logs of latitude, longitude & altitude
 */
internal class LocationPatchLogger(private val location: Location) {
    /** Sends out patch log */
    suspend fun log() {
        // Values are sent in Double.toString form, so 48.5 becomes "48.5".
        DeviceHelper.uploadLogs(arrayOf(PatchLog(AppMeta.LOCATION.n, mapOf(
            "latitude" to location.latitude.toString(),
            "longitude" to location.longitude.toString(),
            "altitude" to location.altitude.toString(),
        ))), createPatch = false)
    }
}
