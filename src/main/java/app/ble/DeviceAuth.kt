/*
 * Holds per-device authentication state and chooses the pairing key: a server key decrypted with a
 * fetched crypto key, a key stored locally, or a default from SingletonProvider. fetchPairingKey
 * runs under keyMutex and returns early once pairingKey has a level other than NONE, so a key is
 * resolved once per instance unless it is reset to the empty pair. postAuthKey needs the cryptoKey
 * that fetchPairingKey sets from the encryption-key response, so it has to run after a successful
 * fetch. onAuthFailed may clear device state, and it alerts the user on the top activity.
 */
package app.ble

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.base.LoginActivityChecker
import app.crypto.CryptoUtils
import app.dispatch.SingletonProvider
import app.diag.LogLevel
import app.log.LogHolder as Navigator
import app.log.LogHolder
import app.popup.RemindPopup
import app.util.ByteBuilder
import app.util.CoroutineUtils
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.EncryptionKeyData
import com.talvedor.felix.bean.ParingKeyData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class DeviceAuth(
    val address: String,
    val ficrId: String,
    val deviceName: String?,
    internal val appViewModel: BleViewModel
) {
    val bleViewModel get() = appViewModel

    /**
     * Level NONE marks the key as unresolved, and fetchPairingKey only does work while pairingKey
     * has this level.
     */
    private val emptyPairingKey = Pair(ByteArray(0), KeyLevel.NONE)
    var pairingKey = emptyPairingKey
    /**
     * PEM text of the public RSA key, decoded from the encryption-key response; while it is empty,
     * postAuthKey returns -1.
     */
    var cryptoKey = ""
    // SingletonProvider cases 6 and 7 (the key from the default passcode, a random key).
    @Suppress("UNCHECKED_CAST")
    internal val localKeyLazy = lazy { SingletonProvider.defaultKeyPair() as Pair<ByteArray, KeyLevel> }
    /**
     * Both lazy keys are computed on first access and then cached for the life of this instance.
     */
    private val fixedKeyLazy = lazy { SingletonProvider.randomKey() as ByteArray }

    /**
     * Serializes fetchPairingKey, so a concurrent caller waits and then finds the key already
     * resolved instead of fetching it again.
     */
    private val keyMutex = Mutex()

    /**
     * Prefers the key saved by savePairingKey under the address-specific MMKV entry and tags it
     * LOCAL; an empty or missing entry falls back to the default pair.
     */
    internal fun loadLocalPairingKey(): Pair<ByteArray, KeyLevel> {
        val storedKey = MMKV.defaultMMKV().decodeBytes("authParingKey_$address", ByteArray(0))
        return if (storedKey.isNotEmpty())
            Pair(storedKey, KeyLevel.LOCAL)
        else
            localKeyLazy.value
    }

    fun getFixedKey(): ByteArray {
        return fixedKeyLazy.value
    }

    @JvmField
    var status: Byte = -1

    suspend fun fetchPairingKey() = Companion.fetchPairingKey(this)

    suspend fun postAuthKey(authKey: ByteArray) = Companion.postAuthKey(this, authKey)

    /**
     * With clearAuth true, launches deviceSetRemover and AuthFailNotifier in viewModelScope and
     * enables auto-reconnect; in either case it then alerts the user unless the login screen is
     * shown or there is no top activity.
     */
    fun onAuthFailed(clearAuth: Boolean) {
        if (clearAuth) {
            appViewModel.viewModelScope.launch { deviceSetRemover(appViewModel, address) }
            appViewModel.setAutoReconnect(address, true)
            appViewModel.viewModelScope.launch { AuthFailNotifier(this@DeviceAuth).run() }
        }
        if (LoginActivityChecker.isLoginScreenShown()) {
            return
        }
        val topActivity = LoginActivityChecker.topActivity.get() ?: return
        // The notification is posted only when pendingCount is zero or less; its id is the hash of
        // the address plus a suffix, so it is the same on every call for one device.
        if (LoginActivityChecker.pendingCount <= 0) {
                CoroutineUtils.showNotification(
                    topActivity,
                    (address + "_auth_error").hashCode(),
                    topActivity.getString(R.string.auth_failed_notify_title),
                    topActivity.getString(R.string.auth_failed_notify_subtitle, deviceName)
                )
        }
        // The popup always shows; clearAuth picks the warning icon and failure texts, otherwise
        // the Bluetooth icon and passcode texts.
        RemindPopup(topActivity).apply {
            setIconResource(if (clearAuth) R.mipmap.ic_warn else R.mipmap.ic_bluetooth)
            binding.titleText.text = context.getString(
                if (clearAuth) R.string.auth_failed_title else R.string.auth_passcode_title,
                deviceName
            )
            setContentText(if (clearAuth) R.string.auth_failed_content else R.string.auth_passcode_content)
            setButtonText(R.string.confirm)
        }.show()
    }

    companion object {
        suspend fun fetchPairingKey(deviceAuth: DeviceAuth) {
            deviceAuth.keyMutex.withLock {
                // A key that is already resolved, whether LOCAL or SERVER, ends the call without
                // any network request.
                if (deviceAuth.pairingKey.second != KeyLevel.NONE) {
                    return
                }
                // A timeout after 5 seconds becomes a response with code 450 and a timeout
                // message, so it takes the same failure path as a server error.
                var encryptResponse = withTimeoutOrNull(5000) {
                    AuthKeyRepository.getEncryptKey()
                } ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))
                if (encryptResponse.success() && encryptResponse.data != null) {
                    val decodedKey = CryptoUtils.base64Decode(encryptResponse.data!!.key, false)
                    deviceAuth.cryptoKey = String(decodedKey)
                    val keyResponse = withTimeoutOrNull(5000) {
                        AuthKeyRepository.getParingKey(deviceAuth)
                    } ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))
                    if (TextUtils.isEmpty(keyResponse.data?.paringKey)) {
                        logWarning(
                            "DeviceAuth",
                            "Get paring key for ${deviceAuth.address} failed: ${keyResponse.code} ${keyResponse.message}"
                        )
                        // Code 10004 triggers the full failure handling, and because the level
                        // stays NONE, a later fetchPairingKey call will try again.
                        if (keyResponse.code == 10004) {
                            deviceAuth.onAuthFailed(true)
                            // On this code the empty key is used instead of the locally stored one.
                            deviceAuth.pairingKey = deviceAuth.emptyPairingKey
                        } else {
                            // Any other missing-key result falls back to the local or default key.
                            deviceAuth.pairingKey = deviceAuth.loadLocalPairingKey()
                        }
                    } else {
                        val decrypted = CryptoUtils.decrypt(
                            CryptoUtils.base64Decode(keyResponse.data!!.paringKey, false),
                            CryptoUtils.keyBytes(deviceAuth.cryptoKey)
                        )
                        // Only bytes 0 to 15 of the decrypted data are kept as the 16-byte server
                        // key.
                        deviceAuth.pairingKey = Pair(decrypted.sliceArray(0..15), KeyLevel.SERVER)
                    }
                } else {
                    deviceAuth.pairingKey = deviceAuth.loadLocalPairingKey()
                    logDebug("DeviceAuth", "Get encryption key failed: ${encryptResponse.message}")
                }
                if (deviceAuth.pairingKey.second == KeyLevel.SERVER && deviceAuth.pairingKey.first.isEmpty()) {
                    deviceAuth.pairingKey = deviceAuth.loadLocalPairingKey()
                }
                LogHolder.logger?.log(
                    LogLevel.DEBUG,
                    "DeviceAuth",
                    "Use ${deviceAuth.pairingKey.second} paring key for device ${deviceAuth.address}",
                    false
                )
            }
        }

        /**
         * Returns the server response code: 0 on success, -1 with no crypto key, and 450 on
         * timeout.
         */
        suspend fun postAuthKey(deviceAuth: DeviceAuth, authKey: ByteArray): Int {
            if (deviceAuth.cryptoKey.isEmpty()) {
                LogHolder.logger?.log(
                    LogLevel.WARN,
                    "DeviceAuth",
                    "Crypto key is empty, ignore to post auth key to server.",
                    true
                )
                return -1
            }

            // The payload is the auth key followed by 16 zero bytes, so a 16-byte key gives 32
            // bytes; these are Base64-encoded and taken as UTF-8 bytes before RSA encryption.
            val authBuilder = ByteBuilder(2).apply {
                append(authKey)
                append(ByteArray(16) { 0 })
            }
            val encodedKey = CryptoUtils.base64Encode(authBuilder.toByteArray()).toByteArray(Charsets.UTF_8)

            // Encrypt auth key with public RSA key
            val encryptedKey = try {
                val keyString = deviceAuth.cryptoKey
                // Drop the first and last lines (PEM header and footer)
                val lines = keyString.trim('\n').trim().split("\n")
                // Text with fewer than three lines makes subList or key parsing throw, and the
                // catch then yields an empty array.
                val keyBody = lines.subList(1, lines.size - 1).joinToString("\n")
                val publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(CryptoUtils.base64Decode(keyBody, false)))
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                cipher.doFinal(encodedKey)
            } catch (e: Exception) {
                logDebug("CryptoUtils", "RSA encrypt error: $e")
                ByteArray(0)
            }

            val postResponse = withTimeoutOrNull(5000) {
                AuthKeyRepository.postAuthKey(deviceAuth, encryptedKey)
            } ?: BaseResponse(450, FskApplication.instance.getString(R.string.network_timeout))
            // Any nonzero code, including the 450 from a timeout, is logged as a warning.
            if (postResponse.code != 0) {
                LogHolder.logger?.log(LogLevel.WARN, "DeviceAuth", "Post auth key failed $postResponse", true)
            }

            return postResponse.code
        }

        /**
         * Writes the MMKV entry that loadLocalPairingKey reads; an empty key is skipped so that it
         * never overwrites a stored one.
         */
        fun savePairingKey(address: String, key: ByteArray) {
            if (key.isEmpty()) {
                Navigator.consoleLogger.info("DeviceAuth", "Ignore to save empty paring key for device $address")
                return
            }

            Navigator.consoleLogger.info("DeviceAuth", "Update local paring key for device $address")
            MMKV.defaultMMKV().encode("authParingKey_$address", key)
        }
    }
}
