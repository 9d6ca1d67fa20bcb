/*
 * Publishes the given third-party login result into the view model's codeState flow.
 */
package app.flow

public suspend fun fetchLocalData(repository: LoginViewModel, loginMethod: ThirdPartyLoginResult) {
    repository.codeState.emit(loginMethod)
}
