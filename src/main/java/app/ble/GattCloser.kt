/*
 * Disconnects each open GATT and closes it after 200 ms, then empties the map, so shutdown takes
 * about 200 ms per connection.
 */
package app.ble

import kotlinx.coroutines.delay

suspend fun gattCloser(d: BleCmdDispatcher) {
        d.gattByAddress.values.forEach {
            it.disconnect()
            delay(200L)
            it.close()
        }
        d.gattByAddress.clear()
    }
