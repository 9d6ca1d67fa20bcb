/*
 * Wraps an optional payload with a status code, message and salt; success() holds only when code
 * is exactly 0.
 */
package com.talvedor.felix.bean

data class BaseResponse<T>(
    val code: Int,
    val message: String = "",
    val data: T? = null,
    val salt: String = ""
) {
    fun success(): Boolean {
        return code == 0
    }

    fun getString(): String {
        return "code=$code, message=$message"
    }
}
