/*
 * Resets five of the owner's login states in a fixed order by emitting fresh UiState or
 * ThirdPartyLoginResult values.
 */
package app.flow

class ProfileLoadRoutine(var owner: LoginViewModel) {
    suspend fun run() {
        this.owner.pageState.emit(UiState())
        this.owner.verifyState.emit(UiState())
        this.owner.passwordState.emit(ThirdPartyLoginResult())
        this.owner.resetState.emit(UiState())
        this.owner.codeState.emit(ThirdPartyLoginResult())
    }
}
