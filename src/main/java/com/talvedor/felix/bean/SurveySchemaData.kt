/*
 * Describes a survey schema by name and version, with an optional array of SurveyOption entries.
 */
package com.talvedor.felix.bean

data class SurveySchemaData(
    val name: String,
    val version: String,
    val options: Array<SurveyOption>?
) {
    // The array is compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SurveySchemaData

        if (name != other.name) return false
        if (version != other.version) return false
        // contentEquals on nullable arrays treats two nulls as equal and compares elements with
        // SurveyOption's content-based equals.
        return options.contentEquals(other.options)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + version.hashCode()
        // contentHashCode returns 0 for a null array.
        result = 31 * result + options.contentHashCode()
        return result
    }
}
