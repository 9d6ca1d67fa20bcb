package app.flow

/**
 * The ways the login screen offers. GOOGLE and WECHAT hand over to the provider's sign-in and are
 * never restored as the default way; ONE_KEY is the carrier's one-click login (by phone number),
 * which the screen treats as the phone way when comparing with the remembered one.
 */
enum class LoginMethod { SMS, EMAIL, PASSWD, ONE_KEY, GOOGLE, WECHAT }

/** One status for every login and send-code result; handlers switch on the ordinal (1 FAIL, 2 SUCCESS). */
enum class LoginStatus { INIT, FAIL, SUCCESS }

/** The same status under the name the third-party and evaluation results use. */
typealias ResultStatus = LoginStatus

/** The login page state: status, tokens and message, the Kotlin name of LoginResult. */
typealias UiState = LoginResult
