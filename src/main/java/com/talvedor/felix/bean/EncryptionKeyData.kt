/*
 * Carries a single key string as one data object.
 */
package com.talvedor.felix.bean

data class EncryptionKeyData(
    val key: String
)
