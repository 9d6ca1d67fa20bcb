package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for Aliyun's number-auth SDK (the carrier one-click login; not served, and the carrier
 * gateway can't be reached here). It plays the carrier's answer without its authorisation page: the
 * token the person would get for this phone's number is the setting felix.onekey.token (a system
 * property). getLoginToken hands it to the listener as code 600000, or, with none set, fails as the
 * SDK does when the phone can't use one-click login. Results arrive on the main thread.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        String token = System.getProperty("felix.onekey.token", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            TokenResultListener l = listener;
            if (l == null) {
                return;
            }
            try {
                if (token.isEmpty()) {
                    l.onTokenFailed(new JSONObject().put("code", "600011").put("msg", "No one-click login on this phone").toString());
                } else {
                    l.onTokenSuccess(new JSONObject().put("code", "600000").put("msg", "Token received").put("token", token).toString());
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
