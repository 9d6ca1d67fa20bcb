package app.flow

import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.repository.local.FskDatabase

/**
 * The intensities a patch was calibrated at today (the HandStimConfig row stimulation() wrote:
 * hand1 the left hand, hand2 the right), shown again on the calibration screen.
 */
suspend fun stimulationLoader(hand: Int, owner: StimViewModel, address: String) {
    val stored = FskDatabase.instance.handStimConfigDao().findStimSettings(address).getOrNull(0)
    val values = (if (hand == 0) stored?.hand1 else stored?.hand2) ?: return
    owner.stimulationOutFlow.emit(StimulationOut(values))
}
