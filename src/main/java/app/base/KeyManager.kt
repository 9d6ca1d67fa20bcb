package app.base

import android.util.Base64
import com.tencent.mmkv.MMKV

/**
 * The session's credentials, kept in MMKV: the access and refresh tokens, the user's identity id,
 * the remembered login way, and the two keys of the handshake (this app's EC private key, PKCS#8,
 * and the server's EC public key, X.509). The files call each value by several names; every name
 * below reads or writes the one entry.
 */
object KeyManager {

    private const val ACCESS = "token"
    private const val REFRESH = "refreshToken"
    private const val IDENTITY = "identityId"
    private const val LOGIN_WAY = "loginWay"
    private const val LOCAL_KEY = "localKey"
    private const val SERVER_KEY = "serverKey"

    /** What Java reaches as KeyManager.instance, Kotlin as KeyManager.instance. */
    @JvmField
    val instance: KeyManager = this

    /** The lock the login way and its MMKV copy are written under (also `synchronized(KeyManager)`). */
    @JvmField
    val lock: Any = this

    private fun store(): MMKV = MMKV.defaultMMKV()

    private fun text(key: String): String = store().getString(key, "") ?: ""

    private fun bytes(key: String): ByteArray = store().decodeBytes(key, null) ?: ByteArray(0)

    // ---- access token ----

    @JvmStatic
    fun getToken(): String = text(ACCESS)

    val token: String
        @JvmName("accessToken") get() = getToken()

    fun token(): String = getToken()

    fun key(): String = getToken()

    @JvmStatic
    fun saveAccess(access: String) {
        store().putString(ACCESS, access)
    }

    @JvmStatic
    fun isReady(): Boolean = getToken().isNotBlank()

    @JvmStatic
    fun isLoggedIn(): Boolean = getToken().isNotBlank()

    // ---- refresh token ----

    var refreshToken: String
        get() = text(REFRESH)
        set(value) {
            store().putString(REFRESH, value)
        }

    @JvmStatic
    fun saveRefresh(refresh: String) {
        refreshToken = refresh
    }

    // ---- identity and login way ----

    @JvmStatic
    fun getIdentityId(): String = text(IDENTITY)

    @JvmStatic
    fun setIdentityId(identityId: String) {
        store().putString(IDENTITY, identityId)
    }

    fun saveIdentity(identityId: String) = setIdentityId(identityId)

    /** The `user` the device table keeps for this user's patches. */
    fun currentUser(): String = getIdentityId()

    var loginWay: String
        get() = text(LOGIN_WAY)
        set(value) {
            store().putString(LOGIN_WAY, value)
        }

    /** The three stored strings logout clears: access token, refresh token, identity id. */
    fun setKeyOne(value: String) = saveAccess(value)

    fun setKeyTwo(value: String) = saveRefresh(value)

    fun setKeyThree(value: String) = setIdentityId(value)

    // ---- this app's private key ----

    @JvmStatic
    fun getLocalKey(): ByteArray = bytes(LOCAL_KEY)

    @JvmStatic
    fun getKey(): ByteArray = getLocalKey()

    fun getLocalPrivateKey(): ByteArray = getLocalKey()

    /** Base64 of the private key; empty while there is none. */
    fun getEncryptKey(): String = Base64.encodeToString(getLocalKey(), Base64.NO_WRAP)

    @JvmStatic
    fun savePrivateKey(key: ByteArray) {
        store().encode(LOCAL_KEY, key)
    }

    fun setLocalKey(key: ByteArray) = savePrivateKey(key)
    fun setPrivateKey(key: ByteArray) = savePrivateKey(key)
    fun storePrivateKey(key: ByteArray) = savePrivateKey(key)
    fun saveLocalKey(key: ByteArray) = savePrivateKey(key)
    fun saveLocalPrivateKey(key: ByteArray) = savePrivateKey(key)
    fun setLocalPrivateKey(key: ByteArray) = savePrivateKey(key)
    fun setPrivateKeyStore(key: ByteArray) = savePrivateKey(key)
    fun saveBase64LocalKey(key: ByteArray) = savePrivateKey(key)

    // ---- the server's public key ----

    @JvmStatic
    fun getServerKey(): ByteArray = bytes(SERVER_KEY)

    @JvmStatic
    fun getIv(): ByteArray = getServerKey()

    fun getServerPublicKey(): ByteArray = getServerKey()

    /** Base64 of the server key; empty before the first handshake. */
    fun getHandShakeKey(): String = Base64.encodeToString(getServerKey(), Base64.NO_WRAP)

    fun getBase64ServerKey(): String = getHandShakeKey()

    @JvmStatic
    fun saveServerKey(key: ByteArray) {
        store().encode(SERVER_KEY, key)
    }

    fun setServerKey(key: ByteArray) = saveServerKey(key)
    fun storeSessionKey(key: ByteArray) = saveServerKey(key)
    fun saveServerPublicKey(key: ByteArray) = saveServerKey(key)
    fun setServerPublicKey(key: ByteArray) = saveServerKey(key)
    fun savePublicKey(key: ByteArray) = saveServerKey(key)
    fun setHandShakeKey(key: ByteArray) = saveServerKey(key)
    fun setKey(key: ByteArray) = saveServerKey(key)
    fun saveBase64ServerKey(key: ByteArray) = saveServerKey(key)
}
