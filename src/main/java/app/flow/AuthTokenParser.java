/*
 * Holds the shared PhoneNumberAuthHelper and turns a token-result JSON string into a TokenRet. Any
 * exception from parsing becomes a null return instead of being thrown.
 */
package app.flow;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.TokenRet;

import app.diag.LogLevel;
import app.diag.Logger2;
import app.log.LogHolder;

public final class AuthTokenParser {
    public static PhoneNumberAuthHelper authHelper;

    public static final TokenRet parseTokenRet(String input) {
        try {
            return TokenRet.fromJson(input);
        } catch (Exception exception) {
            String message = "TokenRet.fromJson with exception " + exception;
            LogLevel level = LogLevel.WARN;
            Logger2 logger = LogHolder.logger;
            // A warning is passed on only when LogHolder has a logger set; either way the method
            // returns null.
            if (logger != null) {
                logger.log(level, "AuthHelper", message, true);
            }
            return null;
        }
    }
}
