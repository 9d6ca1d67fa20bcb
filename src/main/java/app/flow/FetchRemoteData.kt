/*
 * Publishes the given third-party login result into the view model's passwordState flow.
 */
package app.flow

public suspend fun fetchRemoteData(repository: LoginViewModel, loginResult: ThirdPartyLoginResult) {
    repository.passwordState.emit(loginResult)
}
