/*
 * Writes queued payloads to a device's GATT characteristic and keeps writes apart by a throttle
 * interval. emit hands each request to writeThrottled. That method finds the characteristic and
 * connection for the address in GattWriter's maps, writes with the API that suits the OS level,
 * and pauses after a failure. lastWriteTime on GattWriter is the state that every write shares.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build
import app.diag.LogLevel
import app.log.LogHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Collects (address, payload, skip throttling) triples and writes them to the device.
class CharacteristicWriter(
    private val gattState: GattWriter
) : FlowCollector<Triple<String, ByteArray, Boolean>> {
    override suspend fun emit(value: Triple<String, ByteArray, Boolean>) {
        writeThrottled(value)
    }

    suspend fun writeThrottled(request: Triple<String, ByteArray, Boolean>) {
        val diff = System.currentTimeMillis() - gattState.lastWriteTime.get()
        // Example: with throttleMs 100 and the last write 30 ms ago, the wait is 70 ms. When the
        // third element is true, the write goes out at once.
        if (diff < gattState.throttleMs && !request.third) {
            delay(gattState.throttleMs - diff)
        }
        // The timestamp is set before the lookup, so a request for an unknown address still delays
        // the next write.
        gattState.lastWriteTime.set(System.currentTimeMillis())
        val char = gattState.characteristicByAddress[request.first]
        if (char != null) {
            val gatt = gattState.gattByAddress[request.first]
            // A missing connection gives false, so the back-off below still runs.
            val success = gatt?.run {
                val data = request.second
                var ok = false
                var status = -1
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        status = writeCharacteristic(
                            char,
                            data,
                            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        )
                        // On API 33 and later the call returns a status code, and only 0 counts as
                        // success.
                        ok = status == 0
                    } else {
                        @Suppress("DEPRECATION")
                        char.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        @Suppress("DEPRECATION")
                        char.value = data
                        @Suppress("DEPRECATION")
                        ok = writeCharacteristic(char)
                    }
                    // The log shows the first payload byte, or null for an empty payload. On older
                    // APIs the status stays -1.
                    if (!ok) {
                        LogHolder.logger?.log(
                            LogLevel.WARN,
                            "BluetoothGattCompat",
                            "Write characteristic ${request.second.getOrNull(0)} failed: $status",
                            true
                        )
                    }
                } catch (e: Exception) {
                    LogHolder.logger?.log(
                        LogLevel.WARN,
                        "BluetoothGattCompat",
                        "writeCharacteristicCompat error: $e",
                        true
                    )
                    ok = false
                }
                ok
            } ?: false
            if (!success) {
                // Random 50-150 ms back-off after a failed write.
                val backoff = (50 + Math.random() * 100).toLong()
                delay(backoff)
            }
        }
    }
}
