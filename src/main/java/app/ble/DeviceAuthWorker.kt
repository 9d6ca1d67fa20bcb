/*
 * Marks the address as used in BlePerfStats and does nothing else.
 */
package app.ble

import app.stimulation.BlePerfStats

suspend fun deviceAuthWorker(address: String) {
            BlePerfStats.markUsed(address)
        }
