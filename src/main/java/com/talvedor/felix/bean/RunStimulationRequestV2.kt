/*
 * Describes a stimulation request for Gson: inertial sensor blobs, a parameters string and a
 * device address. SerializedName sets the JSON keys wherever they differ from the Kotlin names.
 * The nested StimV2Parameters and Amplitude hold arrays, so each one overrides equals and hashCode
 * to compare array contents, because the generated data-class versions would compare array
 * references instead.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName

data class RunStimulationRequestV2(
    val inertial: Inertial,
    val parameters: String,
    @SerializedName("deviceAddress")
    val deviceAddress: String
) {
    /**
     * The gyroscope blob is nullable, so a request may carry accelerometer data alone.
     */
    data class Inertial(
        @SerializedName("accelerometer_blob")
        val accelerometer: Accelerometer,
        @SerializedName("gyroscope_blob")
        val gyroscope: Gyroscope?
    )

    data class StimV2Parameters(
        val amplitude: Amplitude,
        @SerializedName("pulse_count")
        val pulseCount: ByteArray,
        @SerializedName("pulse_spacing")
        val pulseSpacing: Int,
        @SerializedName("pulse_width")
        val pulseWidth: Int,
    ) {
        /**
         * Compares pulseCount element by element and checks the fields in declaration order,
         * returning false at the first mismatch.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as StimV2Parameters

            if (amplitude != other.amplitude) return false
            if (!pulseCount.contentEquals(other.pulseCount)) return false
            if (pulseSpacing != other.pulseSpacing) return false
            return pulseWidth == other.pulseWidth
        }

        override fun hashCode(): Int {
            var result = amplitude.hashCode()
            // contentHashCode keeps hashing consistent with equals, so equal byte contents give
            // equal hashes.
            result = 31 * result + pulseCount.contentHashCode()
            result = 31 * result + pulseSpacing
            result = 31 * result + pulseWidth
            return result
        }
    }

    data class Amplitude(
        val current: IntArray,
        val lower: IntArray? = null,
        val upper: IntArray? = null,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Amplitude

            if (!current.contentEquals(other.current)) return false
            // Two null bounds match, a null bound never matches a non-null one, and two arrays
            // match only when their contents are equal.
            if (lower != null) {
                if (other.lower == null) return false
                if (!lower.contentEquals(other.lower)) return false
            } else if (other.lower != null) return false
            if (upper != null) {
                if (other.upper == null) return false
                if (!upper.contentEquals(other.upper)) return false
            } else if (other.upper != null) return false

            return true
        }

        override fun hashCode(): Int {
            var result = current.contentHashCode()
            // A null bound adds 0, which fits equals treating two null bounds as equal.
            result = 31 * result + (lower?.contentHashCode() ?: 0)
            result = 31 * result + (upper?.contentHashCode() ?: 0)
            return result
        }
    }
}
