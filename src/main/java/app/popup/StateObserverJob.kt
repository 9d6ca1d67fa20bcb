package app.popup

import kotlinx.coroutines.flow.collectLatest

suspend fun stateObserverJob(viewModel: StimParameterPopup) {
    viewModel.viewModel.state.collectLatest {
        // On every state the voltage field's text is cleared; a null text stays null.
        viewModel.etStimulationVoltage.text = viewModel.etStimulationVoltage.text?.let { text ->
            text.delete(0, text.length)
            text.append(null)
            null
        }
    }
}
