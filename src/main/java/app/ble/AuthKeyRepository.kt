package app.ble

import app.crypto.CryptoUtils
import app.http.callWithRetry
import app.net.ServiceLocator
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.EncryptionKeyData
import com.talvedor.felix.bean.ParingKeyData
import com.talvedor.felix.bean.PostParingKeyRequest

/**
 * DeviceAuth's server calls, each through the app's standard retry (a 10014 handshake, a 401
 * refresh): the server's RSA key, and the patch's pairing key read and posted.
 */
object AuthKeyRepository {

    /** GET api/token/security/: Base64 of the server's RSA public key (PEM). */
    suspend fun getEncryptKey(): BaseResponse<EncryptionKeyData> =
        callWithRetry { ServiceLocator.deviceApi().fetchSecurityToken() }

    /** GET api/devices/authentication/?ficr_id=: the patch's pairing key, encrypted. */
    suspend fun getParingKey(session: DeviceAuth): BaseResponse<ParingKeyData> =
        callWithRetry { ServiceLocator.pairingApi().fetchPairingKey(session.ficrId) }

    /** POST api/devices/authentication/: the new pairing key, RSA-encrypted, as Base64. */
    suspend fun postAuthKey(session: DeviceAuth, keyBytes: ByteArray): BaseResponse<Any> =
        callWithRetry {
            ServiceLocator.deviceApi().postPairingKey(
                PostParingKeyRequest(session.ficrId, CryptoUtils.base64Encode(keyBytes), session.address)
            )
        }
}
