package storage

import app.http.decode
import app.http.removeKey

/** The cached answers in MMKV under the names PostSurveyWorker uses: CacheStoreKt's decode and removeKey. */
object InputStore {

    @JvmStatic
    fun <T> parse(json: String?, type: Class<T>): T? = decode(json, type)

    @JvmStatic
    fun remove(key: String) = removeKey(key)
}
