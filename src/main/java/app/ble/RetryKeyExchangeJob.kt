/*
 * Posts the service's fixed key. It calls onAuthFailed(true) only when the returned code is 10003
 * or 10004; any other code is ignored.
 */
package app.ble

internal class RetryKeyExchangeJob(
    private val service: DeviceAuth
) {

    suspend fun run() {
        val keyBytes: ByteArray = service.getFixedKey()
        val callCode = service.postAuthKey(keyBytes)

        if ((callCode == 10003
                    || callCode == 10004)
        ) {
            service.onAuthFailed(true)
        }
    }
}
