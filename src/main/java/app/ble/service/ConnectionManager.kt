package app.ble.service

/**
 * The switch in front of the work that follows a patch's auth (deviceAuthSuccessHandler). The first
 * commit keeps neither its value nor that work: off.
 */
object ConnectionManager {
    @JvmField
    var enabled = false
}
