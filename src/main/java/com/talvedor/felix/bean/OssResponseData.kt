/*
 * Wraps a single file string in an immutable data class with value equality.
 */
package com.talvedor.felix.bean

data class OssResponseData(
    val file: String
)
