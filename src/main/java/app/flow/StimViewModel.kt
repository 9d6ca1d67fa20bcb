package app.flow

/**
 * The calibration view model (the same thing as StimulationRepository, which the calibration
 * screen joins to this name). Here only the object that ServiceProvider's lazy 3 hands out.
 */
class StimViewModel {
    companion object {
        @JvmField
        val sharedLock = Any()
    }
}
