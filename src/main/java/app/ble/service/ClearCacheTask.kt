/*
 * Collects cacheStore.updates into the CacheKey collector, suspending for as long as that
 * collection runs.
 */
package app.ble.service

import app.network.CacheStore

suspend fun clearCache(cacheStore: CacheStore) {
    cacheStore.updates.collect(CacheKey)
}
