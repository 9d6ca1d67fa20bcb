package app.device2

/** A row of table StoConfig: which pulse parameters the stochastic stimulation varies on a patch. */
data class PulseRecord(
    val address: String,
    val enable: Boolean,
    val amplitude: Boolean,
    val count: Boolean,
    val space: Boolean,
    val width: Boolean,
    val sequence: Boolean,
)
