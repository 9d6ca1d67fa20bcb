/*
 * Wraps a single key string, and data-class equality compares that key.
 */
package com.talvedor.felix.bean

data class TokenHandShake(val key: String)
