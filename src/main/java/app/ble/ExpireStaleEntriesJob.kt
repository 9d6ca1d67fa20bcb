/*
 * Pairs a returned stimulation with the latest recorded send of an equal one in the address's
 * stimHistory list. It removes that entry and reports the elapsed time to BlePerfStats as latency.
 * It then drops each entry older than two minutes and counts each one with incrementCount.
 */
package app.ble

import com.talvedor.felix.bean.StimulationOut
import app.stimulation.BlePerfStats

public class ExpireStaleEntriesJob(
    private val viewModel: BleViewModel,
    private val address: String,
    private val stimulation: StimulationOut
) {
    public suspend fun run() {
        val now = System.currentTimeMillis()
        // An address with no history has nothing to match or expire.
        val list = viewModel.stimHistory[address] ?: return

        // Find the latest entry recorded for this stimulation (match from end)
        var matched: Pair<StimulationOut, Long>? = null
        // Searching from the end pairs repeated equal stimulations with their most recent send
        // time.
        for (i in list.indices.reversed()) {
            val it = list[i]
            if (it.first == stimulation) {
                matched = it
                break
            }
        }
        if (matched != null) {
            try {
                list.remove(matched)
            } catch (e: Exception) {
            }
            val sendMs = matched.second
            // The send time is the pair's second value, e.g. sent at 1000 and now 1350 gives 350
            // ms.
            val latency = now - sendMs
            BlePerfStats.recordLatency(address, latency)
        }

        // Drop entries older than two minutes and report each one
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // For example, an entry sent 130000 ms before now is dropped and counted, while one
            // sent 90000 ms before now stays.
            if (now - item.second > 120000L) {
                try {
                    list.remove(item)
                } catch (e: Exception) {
                }
                BlePerfStats.incrementCount(address)
            }
        }
    }
}
