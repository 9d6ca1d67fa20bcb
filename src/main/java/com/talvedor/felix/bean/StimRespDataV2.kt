/*
 * Models a nested JSON response read by Gson: a best-candidate record of pulse settings, plus an
 * optional command block and an optional mode string. Cmd.toStoConfig turns the command's stored
 * default values into a PulseStoConfig of flags. Each flag is true when its value is nonzero.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class StimRespDataV2(
    @b_2("best_candidate")
    val bestCandidate: BestCandidate,
    @b_2("FSK_BLE_CMD")
    val cmd: Cmd?,
    val mode: String?
) {
    /**
     * Amplitude and pulse count hold one value per element, while spacing and width are single
     * integers.
     */
    data class BestCandidate(
        val amplitude: IntArray,
        @b_2("pulse_count")
        val pulseCount: IntArray,
        @b_2("pulse_spacing")
        val pulseSpacing: Int,
        @b_2("pulse_width")
        val pulseWidth: Int
    ) {
        // The arrays are compared and hashed by content.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BestCandidate

            if (!amplitude.contentEquals(other.amplitude)) return false
            if (!pulseCount.contentEquals(other.pulseCount)) return false
            if (pulseSpacing != other.pulseSpacing) return false
            return pulseWidth == other.pulseWidth
        }

        override fun hashCode(): Int {
            var result = amplitude.contentHashCode()
            result = 31 * result + pulseCount.contentHashCode()
            result = 31 * result + pulseSpacing
            result = 31 * result + pulseWidth
            return result
        }
    }

    /**
     * The parent holds this block as nullable, so callers must handle a response without it.
     */
    data class Cmd(
        @b_2("FSK_BLE_CMD_EN_STO")
        val enSto: Int,
        @b_2("FSK_STO_AMP_DEFAULT")
        val ampSto: Int,
        @b_2("FSK_STO_CH_DEFAULT")
        val chSto: Int,
        @b_2("FSK_STO_PULSECOUNT_DEFAULT")
        val cntSto: Int,
        @b_2("FSK_STO_PULSESPACING_DEFAULT")
        val spaceSto: Int,
        @b_2("FSK_STO_PULSEWIDTH_DEFAULT")
        val widthSto: Int,
    ) {
        fun toStoConfig(): PulseStoConfig {
            // Arguments are passed by position in the order amplitude, count, spacing, width,
            // channel, and that order must match PulseStoConfig's parameters. For example, ampSto
            // 5 and chSto 0 give true first and false last.
            return PulseStoConfig(
                ampSto != 0,
                cntSto != 0,
                spaceSto != 0,
                widthSto != 0,
                chSto != 0
            )
        }
    }
}
