package battery

/** One point of the patch battery's discharge curve: cell voltage (V) and charge (%). */
data class BatteryPoint(val voltage: Double, val percent: Double)

/** The patch battery's discharge curve (a single Li-ion cell), low to high. */
object BatteryCurve {
    @JvmField
    val points = listOf(
        BatteryPoint(3.30, 0.0), BatteryPoint(3.50, 10.0), BatteryPoint(3.60, 20.0), BatteryPoint(3.70, 40.0),
        BatteryPoint(3.80, 60.0), BatteryPoint(3.90, 75.0), BatteryPoint(4.00, 85.0), BatteryPoint(4.10, 95.0),
        BatteryPoint(4.20, 100.0)
    )
}
