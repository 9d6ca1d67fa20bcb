package app.flow

import app.context.AppContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The calibration view model under the name the screens create it by (CalibrationFragment, the
 * main screen's start): StimulationRepository, the one implementation, over the app's BLE command
 * dispatcher. CalibrationViewModel is the same thing.
 */
class StimViewModel : StimulationRepository(AppContext.get().bleViewModel.value.bleConnection) {

    /** The channel's (hand's) calibrated intensities of a patch: getCalibration. */
    suspend fun fetchCalibrationData(channel: Int, address: String): IntArray = getCalibration(channel, address)

    // ---- the calibration screen (CalibrationFragment) ----

    /** The id ("1".."3") of the calibration input last changed or selected; "" for none. */
    val calibrationState = MutableStateFlow("")

    /** Selects an input by its id ("" clears the selection); the inputs follow calibrationState. */
    fun updateState(id: String, mode: Boolean) {
        calibrationState.value = id
    }

    fun selectItem(id: String, mode: Boolean) = updateState(id, mode)

    /** The current intensities stored and sent as this patch's record: stimulation. */
    suspend fun fetchStimulation(address: String, isLeftHand: Boolean): IntArray = stimulation(address, isLeftHand)

    companion object {
        /** The object ServiceProvider's lazy 3 hands out. */
        @JvmField
        val sharedLock = Any()
    }
}

typealias CalibrationViewModel = StimViewModel
