/*
 * Logs in with a username and password, passes the outcome to the view model, and on success
 * stores the username with a salted password hash. A thrown error is turned into a response: 401
 * when unauthorized, 450 with the network text, or 10000 with the exception message. The settings
 * table is cleared before the new record is saved.
 */
package app.flow

import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.PasswdLoginRequest
import com.talvedor.felix.repository.local.FskDatabase
import app.context.AppContext
import app.crypto.CryptoUtils
import app.device2.SettingsRecord
import app.http.checkResponse
import app.http.isNetworkError
import app.http.isUnauthorized
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

suspend fun passwordLogin(loginRepository: LoginViewModel, username: String, password: String) {
    var loggedIn = false
    val result = try {
        val response = loginRepository.repository.loginByPassword(
            PasswdLoginRequest(username, password)
        ).checkResponse()
        // This flag is set only when checkResponse returned and success() holds, so a throw or an
        // unsuccessful reply skips the database step.
        loggedIn = response.success()
        response
    } catch (e: Throwable) {
        when {
            e.isUnauthorized() -> BaseResponse(401)
            e.isNetworkError() -> BaseResponse(450, AppContext.get().getString(R.string.network_error))
            else -> BaseResponse(10000, e.localizedMessage ?: AppContext.get().getString(R.string.unknown_error))
        }
    }
    // resolveLogin runs for every outcome and does so before any database write.
    loginRepository.resolveLogin(
        result,
        LoginMethod.PASSWD,
        loginRepository.getString2(R.string.login_username_password_error)
    )

    if (loggedIn) with(FskDatabase.INSTANCE.settingsDao()) {
        clearSettings()
        val record = SettingsRecord(username, passwordHash(password))
        saveSettingsRecord(record)
    }
}

/** The stored form of a password: a random salt and its PBKDF2 hash, in Base64 joined by ":". */
private fun passwordHash(password: String): String {
    // A new 16-byte salt is drawn on each call, so the same password gives a different stored
    // string on each login.
    val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
    // The 256 is a length in bits, so the hash holds 32 bytes; 10000 is the iteration count.
    val spec = PBEKeySpec(password.toCharArray(), salt, 10000, 256)
    val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
    return CryptoUtils.base64Encode(salt) + ":" + CryptoUtils.base64Encode(hash)
}
