/*
 * Fetches calibration data for the channel and mode, then emits it wrapped in StimulationOut on
 * the view model's output flow.
 */
package app.flow

import com.talvedor.felix.bean.StimulationOut

suspend fun stimulationSender(channel: Int, owner: StimViewModel, mode: String) {
    val out =
        owner.fetchCalibrationData(
            channel,
            mode,
        )
    owner.stimulationOutFlow.emit(StimulationOut(out))
}
