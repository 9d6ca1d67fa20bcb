/*
 * Removes one key from the map held in the view model's faultInfos channel by sending a filtered
 * copy of the current value.
 */
package app.ble

import java.util.LinkedHashMap

internal class FilterOutKeyTask(
    private val manager: BleViewModel,
    private val excludedKey: String
) {
    suspend fun invokeSuspend() {
        val channel = manager.faultInfos
        val value = channel.value as Map<*, *>
        // LinkedHashMap keeps the remaining entries in their original order; keys are compared
        // with equals.
        val map = LinkedHashMap<Any?, Any?>()
        for (entry in value.entries) {
            if (entry.key != excludedKey) {
                map.put(entry.key, entry.value)
            }
        }
        channel.send(map)
    }
}
