/*
 * Describes one evaluation question, with its texts, type, optional choices, default and timeout,
 * and reads guide from the JSON field guide_link. Generated data-class equality compares arrays by
 * reference, so equals and hashCode are written by hand to compare options by content. Both
 * methods cover the same fields in the same order and must stay in step when a field is added.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class EvaluationOption(
    val id: Int,
    val title: String,
    val description: String = "",
    val type: String,
    val feedback: String?,
    @b_2("guide_link") val guide: String?,
    val timeout: Int? = 0,
    val options: Array<NameValue>?,
    val default: String? = null,
    val optional: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EvaluationOption
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (type != other.type) return false
        if (feedback != other.feedback) return false
        if (guide != other.guide) return false
        if (timeout != other.timeout) return false
        // Two null option arrays count as equal, while a null array and a non-null one never do.
        if (options != null) {
            if (other.options == null) return false
            if (!options.contentEquals(other.options)) return false
        } else if (other.options != null) return false
        if (default != other.default) return false
        return optional == other.optional
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (feedback?.hashCode() ?: 0)
        result = 31 * result + (guide?.hashCode() ?: 0)
        // A null timeout hashes like a timeout of 0, which can only make unequal objects collide
        // and never splits equal ones.
        result = 31 * result + (timeout ?: 0)
        result = 31 * result + (options?.contentHashCode() ?: 0)
        result = 31 * result + (default?.hashCode() ?: 0)
        result = 31 * result + optional.hashCode()
        return result
    }
}
