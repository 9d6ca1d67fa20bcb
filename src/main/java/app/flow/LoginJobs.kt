package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The login coroutine bodies that Java files launch in their compiled shape, new X(args, null):
// each hands on to the Kotlin function that holds the body.

/** Sends the e-mail code (LoginClickHandler, the send button of the e-mail form). */
class EmailSubmitTask(private val viewModel: LoginViewModel, private val email: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendEmailCoroutine(viewModel, email)
}

/** Sends the SMS code (LoginClickHandler, the send button of the phone form). */
class PhoneSubmitTask(
    private val viewModel: LoginViewModel,
    private val region: String,
    private val phone: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendSmsCoroutine(viewModel, region, phone)
}

/** Hands Google's sign-in result to the view model (LoginSignInCallback). */
class FetchRemoteData(private val viewModel: LoginViewModel, private val result: ThirdPartyLoginResult, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchRemoteData(viewModel, result)
}
