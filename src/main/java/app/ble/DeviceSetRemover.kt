/*
 * Removes the address from the pairing set and drops its pending auth session.
 */
package app.ble

suspend fun deviceSetRemover(s: BleViewModel, deviceId: String) {
        s.pairingAddresses.emit(s.pairingAddresses.value - deviceId)
        s.authSessions.remove(deviceId)
    }
