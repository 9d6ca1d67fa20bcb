package app.flow

class ProfileLoadRoutine(var owner: LoginViewModel) {
    suspend fun run() {
        // Each send may suspend until accepted, so resets arrive in this order.
        this.owner.pageState.send(UiState())
        this.owner.verifyState.send(UiState())
        this.owner.passwordState.send(ThirdPartyLoginResult())
        this.owner.resetState.send(UiState())
        this.owner.codeState.send(ThirdPartyLoginResult())
    }
}
