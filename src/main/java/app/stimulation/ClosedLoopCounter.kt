/*
 * Accumulates closed-loop latency statistics for each network type and uploads them on request.
 * Callers use recordEvent for each event, recordLatency for each measured delay and incrementCount
 * for events counted outside the latency buckets, and all three update one LatencyBucket per
 * NetworkType under that bucket's lock. reportStats drains the three buckets into a
 * ClosedLoopStatRequest and sends it. After a key handshake or a token refresh it retries the send
 * once. On a network failure or timeout it stores the request as JSON in MMKV. The shared
 * firstEventTime marks the start of the reported window and is cleared by each report.
 */
package app.stimulation

import app.base.KeyManager
import app.crypto.CryptoUtils
import app.log.LogHolder as FLog
import app.diag.LogLevel
import app.http.pruneOldest
import app.net.HttpService
import app.network.NetworkType
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ClosedLoopStat
import com.talvedor.felix.bean.ClosedLoopStatRequest
import com.talvedor.felix.bean.TokenHandShake
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlin.concurrent.withLock
import kotlinx.coroutines.withTimeoutOrNull

object ClosedLoopCounter {
    // 每种网络类型一个计数器
    private val counters = mutableMapOf<NetworkType, LatencyBucket>(
        NetworkType.NONE to LatencyBucket(IntArray(BUCKET_COUNT)),
        NetworkType.WIFI to LatencyBucket(IntArray(BUCKET_COUNT)),
        NetworkType.MOBILE to LatencyBucket(IntArray(BUCKET_COUNT))
    )

    // 桶数量：0-4900ms 每100ms一个桶，5000-59000ms 每1秒一个桶，60000ms以上一个桶
    private const val BUCKET_COUNT = 106
    /**
     * Window start shared by all network types, with 0 meaning no event since the last report.
     */
    private var firstEventTime = 0L

    // 取出桶内统计并清零，未计入的事件数留到下次
    private fun drainBucket(bucket: LatencyBucket, endTime: Long): ClosedLoopStat? {
        // A bucket with no recorded events yields null, so its slot in the request stays empty.
        if (bucket.total <= 0) return null
        val buckets = bucket.buckets
        val counted = buckets.sum() + bucket.overflow
        // Events recorded but not yet placed in a latency bucket or the overflow count carry over
        // to the next window. For example, total 10, buckets summing to 6 and overflow 1 give
        // counted 7 and remaining 3. A negative difference is clamped to 0.
        var remaining = bucket.total - counted
        if (remaining < 0) {
            remaining = 0
        }
        return bucket.lock.withLock {
            // The array is cloned because it is zeroed right after. Every stat drained in one
            // report shares the same firstEventTime and endTime.
            val stat = ClosedLoopStat(firstEventTime, endTime, buckets.clone(), bucket.overflow, counted)
            buckets.fill(0)
            bucket.total = remaining
            bucket.overflow = 0
            stat
        }
    }

    // 单独计数，不计入延迟桶
    @Synchronized
    fun incrementCount(networkType: NetworkType) {
        // The !! holds for NONE, WIFI and MOBILE, the only keys the map is filled with. A type not
        // in the map would throw.
        val bucket = counters[networkType]!!
        bucket.lock.withLock {
            bucket.overflow += 1
        }
    }

    // 记录一次事件，并记下首个事件的时间
    @Synchronized
    fun recordEvent(timestamp: Long, networkType: NetworkType) {
        val bucket = counters[networkType]!!
        bucket.lock.withLock {
            bucket.total += 1
            // Only the first event after a reset sets the window start, whatever its network type.
            if (firstEventTime == 0L) {
                firstEventTime = timestamp
            }
        }
    }

    @Synchronized
    fun recordLatency(latency: Long, networkType: NetworkType) {
        // 过滤无效数据
        if (latency < 0) return

        // 确定桶索引
        val bucketIndex = when {
            // Worked indices: 250 ms gives 2, 4999 ms gives 49, 7300 ms gives 50 + 2 = 52, 59999
            // ms gives 104, and 60000 ms or more gives 105, the last of the BUCKET_COUNT slots.
            latency < 5000 -> (latency / 100).toInt()  // 每100ms一个桶
            latency < 60000 -> (50 + ((latency - 5000) / 1000).toInt())  // 每1秒一个桶
            else -> 105  // 超过60秒的归入一个桶
        }

        val bucket = counters[networkType]!!
        bucket.lock.withLock {
            bucket.buckets[bucketIndex] += 1
        }
    }

    suspend fun reportStats() {
        // 检查是否有任何网络类型有事件
        if (counters.values.all { it.total <= 0 }) return

        val currentTime = System.currentTimeMillis()

        // 处理WIFI统计
        val wifi = drainBucket(counters[NetworkType.WIFI]!!, currentTime)

        // 处理蜂窝网络统计
        val cellular = drainBucket(counters[NetworkType.MOBILE]!!, currentTime)

        // 处理无网络统计
        val no = drainBucket(counters[NetworkType.NONE]!!, currentTime)

        val request = ClosedLoopStatRequest(wifi, cellular, no)

        // 重置
        firstEventTime = 0L

        // 如果所有统计的请求数都为0，则不发送请求
        if (arrayOf(request.wifi, request.cellular, request.no).all { (it?.request ?: 0) <= 0 }) {
            return
        }

        val resp = withTimeoutOrNull<BaseResponse<*>>(60_000L) {
            // Without a token no call is made. The 401 result is neither a success nor 450, so
            // these stats are dropped without caching.
            if (KeyManager.instance.token().isBlank()) {
                return@withTimeoutOrNull BaseResponse<Unit>(401)
            }

            try {
                val first = HttpService.cyberApi.reportClosedLoopStats(request)
                HttpService.checkResponse(first)
                // 10014：密钥需要重新握手，握手成功后重试
                if (first.code != 10014) {
                    return@withTimeoutOrNull first
                }
                val keyPair = CryptoUtils.generateKeyPair()
                val handshakeFailed = BaseResponse<Unit>(10014, FskApplication.instance.getString(R.string.handshake_error))
                try {
                    val shake = TokenHandShake(CryptoUtils.encode(keyPair.public.encoded))
                    val key = HttpService.keyApi.handshake(shake).data?.key
                        ?: return@withTimeoutOrNull handshakeFailed
                    KeyManager.instance.savePrivateKey(keyPair.private.encoded)
                    KeyManager.instance.saveServerKey(CryptoUtils.decode(key, true))
                    FLog.info("HttpService", "Refresh local and server key")
                    try {
                        val retried = HttpService.cyberApi.reportClosedLoopStats(request)
                        HttpService.checkResponse(retried)
                        retried
                    } catch (e: Throwable) {
                        if (HttpService.isUnauthorized(e)) {
                            HttpService.logWarning("Retry http service failed with 401, force to relogin")
                            HttpService.forceRelogin()
                        }
                        BaseResponse<Unit>(450, FskApplication.instance.getString(R.string.network_error))
                    }
                } catch (e: Exception) {
                    // Any exception during the handshake or key saving returns 10014 with the
                    // handshake message, so the stats are not cached.
                    handshakeFailed
                }
            } catch (e: Throwable) {
                // An unauthorized error gets one retry if refreshToken returns 0, and a second
                // unauthorized failure forces a relogin. Every other error maps to 450.
                if (HttpService.isUnauthorized(e) && HttpService.refreshToken() == 0) {
                    FLog.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                    try {
                        val retried = HttpService.cyberApi.reportClosedLoopStats(request)
                        HttpService.checkResponse(retried)
                        retried
                    } catch (e: Throwable) {
                        if (HttpService.isUnauthorized(e)) {
                            HttpService.logWarning("Retry http service failed with 401, force to relogin")
                            HttpService.forceRelogin()
                        }
                        BaseResponse<Unit>(450, FskApplication.instance.getString(R.string.network_error))
                    }
                } else {
                    BaseResponse<Unit>(450, FskApplication.instance.getString(R.string.network_error))
                }
            }
        } ?: BaseResponse<Unit>(450, FskApplication.instance.getString(R.string.network_timeout))

        if(!resp.success()) {
            val message = "Report closed loop statistics failed: ${resp.string}"
            FLog.logger?.log(LogLevel.WARN, "ClosedLoopCounter", message, true)

            // Only 450 results are cached. The buckets were already cleared, so the cached JSON is
            // the only remaining copy of these counts.
            if(resp.code == 450) {
                // 网络失败时缓存请求
                MMKV.defaultMMKV().putString(
                    "closedLoopStat_" + System.currentTimeMillis(),
                    Gson().toJson(request, ClosedLoopStatRequest::class.java)
                )
                // Each entry gets a timestamped key under the shared prefix, and pruneOldest is
                // called with that prefix after every write.
                pruneOldest("closedLoopStat_")
            }
        }
    }
}
