/*
 * Gives each address one StimulationParamCache, made on first request; the private map never drops
 * one.
 */
package app.stimulation

import java.util.concurrent.ConcurrentHashMap

/** Each patch's stimulation-parameter log (SaveStimParamsTask). */
object StimulationCacheRegistry {
    private val caches = ConcurrentHashMap<String, StimulationParamCache>()

    /**
     * Equal address strings share one cache.
     */
    @JvmStatic
    fun cacheFor(address: String): StimulationParamCache = caches.getOrPut(address) { StimulationParamCache() }
}
