package com.talvedor.felix

import app.base.KeyManager
import app.crypto.CryptoUtils
import app.net.ServiceLocator
import com.talvedor.felix.bean.PasswdLoginRequest
import com.talvedor.felix.bean.TokenHandShake

/** Steps the tests share: a user logged in by password against the stand-in server the app points at. */
internal suspend fun logIn(user: String, password: String) {
    val tokens = ServiceLocator.authApi.loginByPassword(PasswdLoginRequest(user, password)).data!!
    KeyManager.saveAccess(tokens.access)
    KeyManager.saveRefresh(tokens.refresh)
}

/** The session keys the encrypted calls take, as the start route's key exchange leaves them. */
internal suspend fun exchangeSessionKeys() {
    val pair = CryptoUtils.generateKeyPair()
    val key = ServiceLocator.handshakeApi.postHandshake(TokenHandShake(CryptoUtils.chunkedBase64(pair.public.encoded))).data!!.key
    KeyManager.saveLocalPrivateKey(pair.private.encoded)
    KeyManager.saveServerKey(CryptoUtils.base64Decode(key, true))
}
