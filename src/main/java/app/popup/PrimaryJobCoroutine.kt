package app.popup

import app.log.LogHolder

suspend fun primaryJobCoroutine(owner: StimParameterPopup) {
    // Each state emission is handed to a MissingKeyCheck built around this popup.
    LogHolder.collectFlow(owner.viewModel.stateFlow, MissingKeyCheck(owner, null))
}
