package app.popup

import app.log.LogHolder

suspend fun primaryJobCoroutine(owner: StimParameterPopup) {
    // Each connected-set emission is handed to a MissingKeyCheck built around this popup.
    LogHolder.collectFlow(owner.viewModel.connectedAddressesFlow, MissingKeyCheck(owner, null))
}
