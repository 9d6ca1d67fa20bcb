package app.ble.service

/** The closed-loop protocol the executor speaks: V2 (parameters encrypted as a whole) or V1. */
object BleServiceConfig {
    @JvmField
    var USE_CLOSED_LOOP_V2 = true
}
