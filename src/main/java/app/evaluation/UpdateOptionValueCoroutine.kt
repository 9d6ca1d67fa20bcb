/*
 * Writes a value for an option into a copy of the shared option cache and sends the copy back;
 * editable options store it in one slot of a comma-separated list.
 */
package app.evaluation

import java.util.concurrent.ConcurrentHashMap

internal class UpdateOptionValueCoroutine(
    private val service: ConnectionManager,
    private val valueParam: String,
    private val optionId: Int,
    private val sIndex: Int,
) {

    suspend operator fun invoke() {
        // The entry becomes a map with only the "value" key, so any other keys stored for the
        // option are dropped.
        ConcurrentHashMap(service.optionCache.getValue()).apply {
            var value = valueParam
            if (service.isEditable(optionId)) {
                // Stored "a,b,c" with sIndex 1 and value "x" gives "a,x,c"; sIndex 5 appends,
                // giving "a,b,c,x". A missing entry splits into one empty slot, so sIndex 1 gives
                // ",x".
                value = getOrDefault(optionId, emptyMap()).getOrDefault("value", "")
                    .split(",")
                    .toMutableList()
                    .apply {
                        if (sIndex < size) {
                            set(sIndex, value)
                        } else {
                            add(value)
                        }
                    }
                    .joinToString(",")
            }
            set(optionId, mapOf("value" to value))
        }.let { service.optionCache.send(it) }
    }
}
