/*
 * Checks a device's encrypted challenge with the session's pairing key and sends back the signed
 * response. The payload is AES-decrypted: bytes 0 to 15 are a random value and bytes 16 to 31 are
 * compared with its HMAC-SHA256. If they don't match, a default key fails authentication. A local
 * key is deleted and replaced, and any other key is swapped for the local one before pairing is
 * retried. If they match, the inverted random and its HMAC are encrypted and sent with a leading
 * byte 5.
 */
package app.ble

import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.log.LogHolder as LogUtils
import com.tencent.mmkv.MMKV
import java.io.ByteArrayOutputStream
import kotlin.experimental.inv

internal class VerifyDeviceAuth(
    private val session: DeviceAuth,
    private val payload: ByteArray
) {
    suspend fun invokeSuspend() {
        session.fetchPairingKey()
        val currentKey = session.pairingKey
        // With no key at level NONE, the challenge is ignored and nothing is sent back.
        if (currentKey.second === KeyLevel.NONE) {
            return
        }
        val keyBytes = currentKey.first as ByteArray
        val inferredRandom = CryptoUtils.aesDecrypt(
            payload,
            keyBytes
        )
        // sliceArray throws IndexOutOfBoundsException when the decrypted data is shorter than 32
        // bytes.
        val inferredRandom2 = inferredRandom.sliceArray(0..15)
        val inferredHmac = inferredRandom.sliceArray(16..31)
        val verified = CryptoUtils.hmacSha256(
            keyBytes,
            inferredRandom2
        ).contentEquals(inferredHmac)
        val appViewModel = session.bleViewModel
        val address = session.address
        if (!verified) {
            val level = session.pairingKey.second
            // This holds the replacement key pair, not a string. It is assigned only in the two
            // branches that retry.
            val levelStr: Pair<ByteArray, KeyLevel>
            if (level == KeyLevel.DEFAULT) {
                LogUtils.warn("DeviceAuth", "Device " + address + " paring failed with default key", true)
                session.onAuthFailed(true)
            } else {
                if (level == KeyLevel.LOCAL) {
                    LogHolder.logger?.log(
                        LogLevel.DEBUG,
                        "DeviceAuth",
                        "Clear local paring key for device $address",
                        false
                    )
                    // The stored local key is deleted first, so the lazy fallback value is used
                    // next instead of the rejected key.
                    MMKV.defaultMMKV().remove("authParingKey_$address")
                    levelStr = session.localKeyLazy.value
                } else {
                    levelStr = session.loadLocalPairingKey()
                }
                LogHolder.logger?.log(
                    LogLevel.WARN,
                    "DeviceAuth",
                    "${session.pairingKey.second} paring key is mismatching,retry with ${levelStr.second} key", true
                )
                // The session keeps the replacement key, so the retried pairing uses it.
                session.pairingKey = levelStr
                appViewModel.retryPairing(address)
            }
            return
        }
        // Each byte is bitwise inverted. For example, 0x0F becomes 0xF0, so the reply proves the
        // key was used rather than echoing the challenge.
        val transformedRandom = inferredRandom2.map { it.inv() }.toByteArray()
        // The initial capacity of 2 is only a size hint. The stream grows to hold both parts.
        val byteArrayOutputStream = ByteArrayOutputStream(2)
        byteArrayOutputStream.write(transformedRandom)
        val transformedHmac = CryptoUtils.hmacSha256(
            keyBytes,
            transformedRandom
        )
        byteArrayOutputStream.write(transformedHmac)
        val aesEncrypt = CryptoUtils.aesEncrypt(
            byteArrayOutputStream.toByteArray(),
            keyBytes
        )
        val byteArrayOutputStream2 = ByteArrayOutputStream(2)
        // The single byte 5 goes in front of the ciphertext in the payload written to the device.
        byteArrayOutputStream2.write(5)
        byteArrayOutputStream2.write(aesEncrypt)
        val assResponsePayload = byteArrayOutputStream2.toByteArray()
        appViewModel.bleConnection.write(address, assResponsePayload, false)
    }
}
