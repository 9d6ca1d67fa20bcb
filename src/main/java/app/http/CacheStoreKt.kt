@file:JvmName("CacheStoreKt")

package app.http

import com.talvedor.felix.bean.InsertInertialBlobRequest
import com.talvedor.felix.bean.LoggingRequest
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

fun <T> decode(s: String?, cls: Class<T>): T? {
    return if (s != null) {
        try {
            Gson().fromJson(s, cls)
        } catch (e: Exception) {
            null
        }
    } else null
}

// Maximum number of cached entries kept per key prefix
val limitsByPrefix: Map<String, Int> = mapOf(
    "stimulation_" to 1200,
    "inertial_" to 128,
    "log_" to 1024,
    "surveyInput__" to 4,
    "surveyInput__" to 8,
    "monitor_log_" to 1024,
    "closedLoopStat_" to 128,
    "bleStat_" to 128
    )

// Removes the oldest entries with the given prefix once its limit is exceeded
fun pruneOldest(prefix: String) {
    val mmkv = MMKV.defaultMMKV()
    val allKeys = mmkv.allKeys() ?: return
    val keys = allKeys.filter { it.startsWith(prefix) }
    // Throws for a prefix absent from limitsByPrefix.
    val limit = limitsByPrefix[prefix]!!
    if (keys.size <= limit) {
        return
    }
    // Keys sort by their millisecond suffix, so the first ones are the oldest. With 130 inertial
    // keys and a limit of 128, the first 2 are removed.
    keys
        .sorted()
        .take(keys.size - limit)
        .forEach { mmkv.remove(it) }
}

fun saveInertialBlob(request: InsertInertialBlobRequest) {
    val mmkv = MMKV.defaultMMKV()
    // Two saves in the same millisecond share a key, so the later one replaces the earlier.
    mmkv.putString(
        "inertial_" + System.currentTimeMillis(),
        Gson().toJson(request, InsertInertialBlobRequest::class.java)
    )
    pruneOldest("inertial_")
}

fun saveLog(request: LoggingRequest) {
    val mmkv = MMKV.defaultMMKV()
    mmkv.putString(
        "log_" + System.currentTimeMillis() + ",",
        Gson().toJson(request, LoggingRequest::class.java)
    )
    pruneOldest("log_")
}

fun removeKey(key: String) {
    MMKV.defaultMMKV().remove(key)
}

suspend fun collectInertialBlobs(
    processor: suspend (String, InsertInertialBlobRequest?) -> Unit
):Int {
    val mmkv = MMKV.defaultMMKV()
    val prefix = "inertial_"
    val keys = mmkv.allKeys()?.let { allKeys ->
        val list = mutableListOf<String>()
        for (key in allKeys) {
            if (key.startsWith(prefix)) {
                list.add(key)
            }
        }
        list
    }
    keys?.forEach { key ->
        val json = mmkv.getString(key, null)
        val request = decode(json, InsertInertialBlobRequest::class.java)
        // request is null when the stored JSON is missing or fails to parse.
        processor(key, request)
    }

    // Counts undecodable entries too; 0 when MMKV returns no keys.
    return keys?.size ?: 0
}
