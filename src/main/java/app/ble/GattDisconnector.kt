/*
 * Disconnects one address's GATT, closes it after 200 ms and removes its entry; an unknown address
 * only costs the delay.
 */
package app.ble

import kotlinx.coroutines.delay

suspend fun gattDisconnector(d: BleCmdDispatcher, addr: String) {
        d.gattByAddress[addr]?.disconnect()
        delay(200L)
        d.gattByAddress[addr]?.close()
        d.gattByAddress.remove(addr)
    }
