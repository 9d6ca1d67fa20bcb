package com.talvedor.felix.bean

import app.base.KeyManager

/**
 * The default token is read once at construction; later token changes don't alter it.
 */
data class LogoutRequest(
    // Defaults to the currently stored refresh token, read under the key lock
    val refresh: String = synchronized(KeyManager.lock) { KeyManager.refreshToken },
)
