package app.device

import android.os.Build
import app.database.DatabaseProvider
import app.http.callWithRetry
import app.http.pruneOldest
import app.json.JsonConverter
import app.net.ServiceLocator
import com.talvedor.felix.bean.AppMeta
import com.talvedor.felix.bean.DeviceBaseInfo
import com.talvedor.felix.bean.DeviceEvent
import com.talvedor.felix.bean.PatchLog
import com.tencent.mmkv.MMKV

/**
 * The patch telemetry of DeviceHelper.kt (uploadLogs, reportDeviceInfo, reportEvent,
 * handleDeviceEvent, fetchFicrId, fetchDeviceMap) under the name its callers use, as the statics
 * they call. DeviceHelper.kt itself stays out of the build: the rest of it is library code merged
 * under invented interfaces, which nothing reaches.
 */
object DeviceHelper {

    @JvmStatic
    val instance: DeviceHelper get() = this

    /**
     * POST /api/monitor/patch_log/ through the standard retry (10014 handshake, 401 refresh). With
     * createPatch, logs whose upload ends in 450 (no answer) are stored in MMKV under
     * "monitor_log_", where UploadWorker finds them; a blank token (401) or a failed handshake
     * drops them.
     */
    @JvmStatic
    suspend fun uploadLogs(value: Array<PatchLog>, createPatch: Boolean) {
        val resp = callWithRetry { ServiceLocator.patchLogApi().postPatchLog(value) }
        if (createPatch && resp.code == 450) {
            // The whole batch is stored as one JSON array (the stray "}" in the key is the
            // original's; the prefix is what counts).
            MMKV.defaultMMKV().putString(
                "monitor_log_" + System.currentTimeMillis() + "}",
                JsonConverter().toJson(value, Array<PatchLog>::class.java),
            )
            pruneOldest("monitor_log_")
        }
    }

    /** The app version, the phone model, the OS version and the patch's firmware, in one upload. */
    @JvmStatic
    suspend fun reportDeviceInfo(address: String, device: DeviceBaseInfo) {
        val devices = DatabaseProvider.getDatabase().deviceDao().findByAddress(address)
        // With no stored device for the address, the name is sent as "".
        val deviceName = devices.getOrNull(0)?.name ?: ""
        val appVersion = PatchLog(AppMeta.APP_VERSION.n, mapOf("version" to "2.0.0.20"))
        val model = PatchLog(
            AppMeta.DEV_MODEL.n,
            mapOf("model" to Build.MODEL, "manufacturer" to Build.MANUFACTURER),
        )
        val system = PatchLog(AppMeta.SYS_VERSION.n, mapOf("version" to Build.VERSION.SDK_INT.toString()))
        val firmware = PatchLog(
            AppMeta.FIRMWARE_VERSION.n,
            mapOf(
                "version" to device.firmwareVersion,
                "ficr_id" to device.ficrId(),
                "address" to address,
                "name" to deviceName,
                "sn" to device.sn,
                "sham" to device.isSham().toString(),
            ),
        )
        uploadLogs(arrayOf(appVersion, model, system, firmware), true)
    }

    /** detail is sent only by DEV_ERR and DEV_DFU_FAIL (code), DEV_STIM_STATE (state) and DEV_FAULT (message). */
    @JvmStatic
    suspend fun reportEvent(address: String, event: DeviceEvent, detail: String) {
        val attrs: Map<String, String> = when (event) {
            DeviceEvent.DEV_CONNECT, DeviceEvent.DEV_DISCONNECT, DeviceEvent.DEV_ERR_RECOVERY,
            DeviceEvent.DEV_OPEN_LOOP_BEGIN, DeviceEvent.DEV_OPEN_LOOP_END ->
                fetchDeviceMap(address)

            DeviceEvent.DEV_ERR, DeviceEvent.DEV_DFU_FAIL ->
                fetchDeviceMap(address).also { it["code"] = detail }

            DeviceEvent.DEV_STIM_STATE ->
                fetchDeviceMap(address).also { it["state"] = detail }

            // Auth failures carry only ficr_id, with no device name.
            DeviceEvent.DEV_AUTH_FAIL ->
                fetchFicrId(address)

            DeviceEvent.DEV_FAULT ->
                fetchDeviceMap(address).also { it["message"] = detail }
        }
        uploadLogs(arrayOf(PatchLog(event.n, attrs)), true)
    }

    /** An event with no detail. */
    @JvmStatic
    suspend fun handleDeviceEvent(address: String, event: DeviceEvent) = reportEvent(address, event, "")

    @JvmStatic
    suspend fun fetchFicrId(address: String): Map<String, String> {
        val devices = DatabaseProvider.getDatabase().deviceDao().findByAddress(address)
        return mapOf("ficr_id" to (devices.getOrNull(0)?.ficrId ?: ""))
    }

    /** Mutable, so reportEvent can add keys; "device" stays first. An unknown address gives an empty name. */
    @JvmStatic
    suspend fun fetchDeviceMap(address: String): LinkedHashMap<String, String> {
        val devices = DatabaseProvider.getDatabase().deviceDao().findByAddress(address)
        return linkedMapOf("device" to (devices.getOrNull(0)?.name ?: ""))
    }
}
