/*
 * Replaces one option's entry in the shared option cache by copying the current map, updating the
 * copy and sending it back.
 */
package app.evaluation

import java.util.concurrent.ConcurrentHashMap

internal class CacheOptionCoroutine(
    private val service: ConnectionManager,
    private val optionId: Int,
    private val entryValues: Map<String, String>,
) {

    suspend operator fun invoke() {
        ConcurrentHashMap(service.optionCache.getValue()).apply {
            put(optionId, entryValues)
        }.let { service.optionCache.send(it) }
    }
}
