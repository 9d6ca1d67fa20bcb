package app.flow

public suspend fun fetchLocalData(repository: LoginRepository, loginMethod: ThirdPartyLoginResult) {
    // This only forwards the login result to the local channel and suspends for as long as the
    // emit does.
    repository.localChannel.emit(loginMethod)
}
