/*
 * Keeps per-device Bluetooth command statistics and uploads them to a stats service. Each device
 * address maps to one InertialData record, which holds a command count, a failure count, a window
 * start time and a latency histogram. The record-update methods change it under the shared mutex.
 * reportStats takes a snapshot under the same mutex, resets the window while carrying over
 * commands that have not yet completed, and posts the snapshot. Posting handles key handshakes,
 * token refresh and timeouts, and requests that fail with code 450 are saved in MMKV.
 */
package app.stimulation

import app.base.KeyManager
import app.cache.OfflineCache
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.http.forceRelogin
import app.http.isUnauthorized
import app.http.logWarning
import app.http.refreshToken
import com.google.gson.Gson as JsonConverter
import app.log.LogHolder
import app.net.ServiceLocator
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.BleStatRequest
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.repository.local.FskDatabase
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects Bluetooth command statistics per device and reports them to the server.
 */
object BlePerfStats {
    /**
     * Maps a device address to its statistics record. Entries are never removed, so each record is
     * reused across reporting windows.
     */
    val stats = ConcurrentHashMap<String, InertialData>()
    /**
     * Caches the ficrId looked up for each address. Only non-null results are stored, so a missing
     * row is queried again on the next call.
     */
    val keyCache = ConcurrentHashMap<String, String>()
    val mutex = Mutex()

    /**
     * Returns a new, unregistered record when the address is absent. Callers must write it back
     * into stats themselves, as each update method does.
     */
    fun getStats(key: String): InertialData {
        return stats[key] ?: run {
            InertialData()
        }
    }

    suspend fun fetchCachedKey(address: String): String? {
        return keyCache[address] ?: run {
            // Uses the first stim-settings row for the address. No row, or a null ficrId, yields
            // null.
            FskDatabase.instance.stimSettingsDao().findByAddress(address).getOrNull(0)
                ?.ficrId?.also { key -> keyCache[address] = key }
        }
    }

    /**
     * Adds one to failCount, not to count.
     */
    suspend fun incrementCount(address: String) {
        mutex.withLock {
            val s = getStats(address)
            s.failCount++
            stats[address] = s
        }
    }

    suspend fun markUsed(address: String) {
        mutex.withLock {
            val s = getStats(address)
            // Stamps the window start only on the first use after a report, because reportStats
            // resets startTime to 0.
            if (s.startTime == 0L) s.startTime = System.currentTimeMillis()
            s.count++
            stats[address] = s
        }
    }

    suspend fun reportAll() {
        for (a in stats.keys) reportStats(a)
    }

    /**
     * Records that have no commands, or no cached key, are left untouched and not reported.
     */
    suspend fun reportStats(address: String) {
        val s = stats[address] ?: return
        if (s.count == 0) return

        val key = fetchCachedKey(address) ?: return

        val now = System.currentTimeMillis()
        var unfinished = 0
        val data:BleStatRequest
        mutex.withLock {
            val latencies = s.times
            // Every command is either finished with a recorded latency, failed, or still pending.
            // For example, count 10, histogram sum 7 and 2 failures give completed 9 and
            // unfinished 1.
            val completed = latencies.sum() + s.failCount
            unfinished = (s.count - completed).coerceAtLeast(0)

            data = BleStatRequest(
                key,
                s.startTime,
                now,
                latencies.clone(),
                s.failCount,
                completed
            )
            Arrays.fill(latencies, 0, latencies.size, 0)
            // Pending commands carry into the next window so that later latencies still match a
            // count.
            s.count = unfinished
            s.startTime = 0L
            s.failCount = 0
        }
        // By this point the counters are already reset, so a window with a total of zero or less
        // is simply dropped.
        if (data.total <= 0) return
        val perfMessage = "Report bluetooth perf, total=${data.total}, unfinished=${unfinished}, failed=${data.failed}"
        LogHolder.logger?.log(LogLevel.INFO, "BleProfile", perfMessage, true)
        // Gives up after 60 seconds. The null result from a timeout becomes a 450 network_timeout
        // response.
        val response: BaseResponse<*> = withTimeoutOrNull<BaseResponse<*>>(60000L) {
            if (KeyManager.getToken().isBlank()) {
                return@withTimeoutOrNull BaseResponse<Any>(401)
            }
            try {
                val first = ServiceLocator.statService().reportBleStats(data)!!
                // Code 10014 starts a key exchange: a new key pair is made, the public key is
                // sent, the returned server key and the local private key are stored, and the call
                // is retried once.
                if (first.code != 10014) {
                    return@withTimeoutOrNull first
                }
                // The server asks for a new key exchange before the call can succeed
                val keyPair = CryptoUtils.generateKeyPair()
                val handshakeFailed = BaseResponse<Any>(
                    10014,
                    FskApplication.context.getString(R.string.handshake_error)
                )
                try {
                    val shake = ServiceLocator.authService().handshake(
                        TokenHandShake(CryptoUtils.encode(keyPair.public.encoded))
                    )
                    // A missing server key ends with the 10014 handshake response, which is not
                    // saved offline.
                    val serverKey = shake.data?.key ?: return@withTimeoutOrNull handshakeFailed
                    KeyManager.setLocalKey(keyPair.private.encoded)
                    KeyManager.setServerKey(CryptoUtils.decodeKey(serverKey, true))
                    com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                    try {
                        ServiceLocator.statService().reportBleStats(data)!!
                    } catch (retryError: Throwable) {
                        // A 401 on the retry forces a relogin. Any retry failure is reported as
                        // 450.
                        if (isUnauthorized(retryError)) {
                            logWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
                    }
                } catch (handshakeError: Exception) {
                    handshakeFailed
                }
            } catch (e: Throwable) {
                // Errors other than 401 map to 450. For a 401, the token is refreshed once and the
                // call is retried.
                if (!isUnauthorized(e)) {
                    return@withTimeoutOrNull BaseResponse<Any>(
                        450,
                        FskApplication.context.getString(R.string.network_error)
                    )
                }
                if (refreshToken() != 0) {
                    return@withTimeoutOrNull BaseResponse<Any>(
                        450,
                        FskApplication.context.getString(R.string.network_error)
                    )
                }
                LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    ServiceLocator.statService().reportBleStats(data)!!
                } catch (retryError: Throwable) {
                    if (isUnauthorized(retryError)) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_error))
                }
            }
        } ?: BaseResponse<Any>(450, FskApplication.context.getString(R.string.network_timeout))
        if (!response.success()) {
            val failMessage = "Report bluetooth statistics failed: ${response.string}"
            LogHolder.logger?.log(LogLevel.WARN, "BleProfile", failMessage, true)
            // Only 450 failures are saved under a timestamped bleStat_ key. Responses with 401 or
            // 10014 are discarded.
            if (response.code == 450) {
                // Keep the request locally so it can be sent later
                MMKV.defaultMMKV().putString(
                    "bleStat_" + System.currentTimeMillis(),
                    JsonConverter().toJson(data, BleStatRequest::class.java)
                )
                OfflineCache.pruneOldest("bleStat_")
            }
        }
    }

    suspend fun recordLatency(address: String, latency: Long) {
        // Negative latencies are ignored.
        if (latency < 0) return
        mutex.withLock {
            val s = getStats(address)
            val latencies = s.times
            // Worked examples: 150 ms maps to bin 25, 450 ms to bin 32 and 999 ms to bin 37.
            // Anything from 1000 ms up goes to the final index.
            val bin = when {
                latency < 100 -> (latency / 5).toInt()          // 0-19 (20 bins, 5ms wide)
                latency < 200 -> 20 + ((latency - 100) / 10).toInt()     // 20-29 (10 bins, 10ms wide)
                latency < 1000 -> 30 + ((latency - 200) / 100).toInt()      // 30-37 (8 bins, 100ms wide)
                else -> latencies.size - 1                  // last bin (1000+ ms)
            }
            latencies[bin]++
            stats[address] = s
        }
    }
}
