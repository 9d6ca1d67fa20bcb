/*
 * Pairs two strings; toString joins them, so name "x" with value "1" prints "x_1".
 */
package com.talvedor.felix.bean

data class NameValue(
    val name: String,
    val value: String,
) {
    override fun toString(): String = "${name}_${value}"
}
