package app.popup

import app.log.LogHolder

suspend fun secondaryJobCoroutine(owner: StimParameterPopup) {
    // Each pulse-config map is handed to a ConfigApplyCoroutine built around this popup.
    LogHolder.collectFlow(owner.viewModel.pulseConfigsFlow, ConfigApplyCoroutine(owner, null))
}
