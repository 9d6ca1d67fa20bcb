/*
 * Swaps a device's pairing key for its fixed key once postAuthKey accepts it, saves an encrypted
 * record through bleConnection, and reports the outcome via onAuthFailed.
 */
package app.ble

import app.crypto.CryptoUtils
import com.bumptech.glide.d_2

class PasscodeUpdater(private val device: DeviceAuth) {

    suspend fun run() {
        d_2.y("DeviceAuth", "Update passcode for device ${device.address}")

        // Builds the fixed key followed by its HMAC-SHA256 under the current pairing key. This
        // must run before pairingKey is reassigned below.
        val payload = byteArrayOf(
            *device.getFixedKey(),
            *CryptoUtils.hmacSha256(device.pairingKey.first, device.getFixedKey())
        )

        val cipherText = CryptoUtils.aesEncrypt(payload, device.pairingKey.first)
        val keyFixed = device.getFixedKey()
        val response = device.postAuthKey(keyFixed)
        // Only 10003 and 10004 count as rejection, so any other code, including 0, stores the new
        // key.
        if (response != 10003 && response != 10004) {
            val address = device.address

            val result = byteArrayOf(6, *cipherText)
            device.appViewModel.bleConnection.save(address, result, false)

            DeviceAuth.savePairingKey(address, device.getFixedKey())
            // A response of 0 gives KeyLevel.SERVER, and any other accepted code gives
            // KeyLevel.LOCAL.
            device.pairingKey = if (response == 0) {
                Pair(device.getFixedKey(), KeyLevel.SERVER)
            } else {
                Pair(device.getFixedKey(), KeyLevel.LOCAL)
            }

            device.onAuthFailed(false)

        } else {
            device.onAuthFailed(true)
        }
    }
}
