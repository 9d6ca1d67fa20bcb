package app.flow

import app.context.AppContext

/**
 * The calibration view model under the name the screens create it by (CalibrationFragment, the
 * main screen's start): StimulationRepository, the one implementation, over the app's BLE command
 * dispatcher. CalibrationViewModel is the same thing.
 */
class StimViewModel : StimulationRepository(AppContext.get().bleViewModel.value.bleConnection) {

    /** The channel's (hand's) calibrated intensities of a patch: getCalibration. */
    suspend fun fetchCalibrationData(channel: Int, address: String): IntArray = getCalibration(channel, address)

    companion object {
        /** The object ServiceProvider's lazy 3 hands out. */
        @JvmField
        val sharedLock = Any()
    }
}

typealias CalibrationViewModel = StimViewModel
