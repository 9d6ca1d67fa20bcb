package com.talvedor.felix

import app.base.KeyManager
import app.crypto.CryptoUtils
import app.device2.DaoTask
import app.device2.Device
import app.net.ServiceLocator
import com.talvedor.felix.bean.PasswdLoginRequest
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.repository.local.FskDatabase
import com.bumptech.glide.f_2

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

/** The saved patches are these alone: every other is deleted first. */
internal suspend fun savePatchesOnly(vararg devices: Device) {
    val dao = FskDatabase.instance.deviceDao()
    for (device in dao.getAll()) f_2.i(dao.database, DaoTask(dao, 1, device.address))
    for (device in devices) f_2.i(dao.database, DaoTask(dao, 0, device))
}
