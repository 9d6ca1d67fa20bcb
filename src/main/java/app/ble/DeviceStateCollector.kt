/*
 * Writes each command from the dispatcher's command channel to the current device, suspending
 * while it collects.
 */
package app.ble

suspend fun deviceStateCollector(d: BleCmdDispatcher) {
            d.commandChannel.collect { cmd ->
                d.characteristicWriter.writeToCurrentDevice(cmd)
            }
        }
