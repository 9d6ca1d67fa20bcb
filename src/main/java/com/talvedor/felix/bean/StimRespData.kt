/*
 * Models a response record read from JSON through Gson's SerializedName annotation, imported under
 * the alias b_2, pairing two improvement values with an integer array of the best candidate.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class StimRespData(
    @b_2("on_improvement")
    val onImprovement: Double,
    @b_2("off_improvement")
    val offImprovement: Double,
    @b_2("best_candidate")
    val bestCandidate: IntArray
) {
    // The array is compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StimRespData

        if (onImprovement != other.onImprovement) return false
        if (offImprovement != other.offImprovement) return false
        return bestCandidate.contentEquals(other.bestCandidate)
    }

    override fun hashCode(): Int {
        // Each field folds in as 31 * result + next, so records that are equal by the check above
        // get equal hashes.
        var result = onImprovement.hashCode()
        result = 31 * result + offImprovement.hashCode()
        result = 31 * result + bestCandidate.contentHashCode()
        return result
    }
}
