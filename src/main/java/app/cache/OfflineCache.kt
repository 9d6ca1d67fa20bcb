package app.cache

/** The MMKV upload cache (app.http's CacheStoreKt) under the name BlePerfStats uses. */
object OfflineCache {
    fun pruneOldest(prefix: String) = app.http.pruneOldest(prefix)
}
