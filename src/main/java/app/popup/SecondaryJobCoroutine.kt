package app.popup

import app.log.LogHolder

suspend fun secondaryJobCoroutine(owner: StimParameterPopup) {
    // Each alert emission is handed to a ConfigApplyCoroutine built around this popup.
    LogHolder.collectFlow(owner.viewModel.alertFlow, ConfigApplyCoroutine(owner, null))
}
