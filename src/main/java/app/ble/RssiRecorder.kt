package app.ble

import app.context.AppContext
import app.di.AppComponent
import app.diag.LogLevel
import app.http.callWithRetry
import app.net.ServiceLocator
import app.log.LogHolder
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.BlePatchLog
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap

object RssiRecorder {
    /**
     * This is independent of expireMillis, so changing one does not update the other.
     */
    @JvmField
    var expireSeconds = 60L
    @JvmField
    var expireMillis = 60_000L

    @JvmField
    val deviceNames = ConcurrentHashMap<String, String>()
    @JvmField
    val pendingLogs = ConcurrentHashMap<String, MutableList<BlePatchLog.Data>>()
    @JvmField
    val valueCache = ConcurrentHashMap<String, String>()
    @JvmField
    val lastReportTimes = ConcurrentHashMap<String, Long?>()

    // The names BleGattCallback keeps its RSSI windows under: start of each address's window, its
    // samples and the closed windows waiting for upload. The window length is expireMillis.
    @JvmField
    val windowStarts = lastReportTimes
    @JvmField
    val samples = ConcurrentHashMap<String, MutableList<Int>>()
    @JvmField
    val logs = pendingLogs

    suspend fun load() = flushPendingLogs()

    /**
     * Looks in memory first, then the first device row for the address. Returns an empty string
     * when no ficrId exists.
     */
    suspend fun loadCachedValue(address: String): String {
        if (valueCache.containsKey(address)) {
            return valueCache[address]!!
        }
        val ficrId = AppComponent.get().deviceDao().findByAddress(address).getOrNull(0)?.ficrId
        if (ficrId != null) {
            valueCache[address] = ficrId
            return ficrId
        }
        // Missing values are not cached, so the next call queries the database again.
        return ""
    }

    suspend fun flushPendingLogs() {
        for ((address, reports) in pendingLogs) {
            // An empty list is skipped, and later addresses are still flushed.
            if (reports.isEmpty()) continue

            val cachedValue = loadCachedValue(address)
            val patchLog = BlePatchLog(cachedValue, reports.toTypedArray(), expireSeconds)
            // Reports are copied and then cleared before the upload, so reports from a failed
            // upload are dropped, not retried.
            reports.clear()
            // Each upload is capped at 5 s. A timeout becomes a 450 network-timeout response.
            val response = withTimeoutOrNull(5_000) {
                callWithRetry { ServiceLocator.patchLogApi().postBlePatchLog(patchLog) }
            } ?: BaseResponse<Any?>(
                450, AppContext.get().getString(R.string.network_timeout)
            )
            if (!response.success()) {
                LogHolder.logger?.log(
                    LogLevel.WARN,
                    "RssiRecorder",
                    "Report bluetooth rssi failed: ${response.getString()}",
                    true
                )
            }
        }
    }
}
