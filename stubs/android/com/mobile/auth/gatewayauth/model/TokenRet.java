package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Aliyun's number-auth SDK (not served): one result of the SDK, read from its JSON
 * (code "600000" is a login token).
 */
public class TokenRet {
    private final String code;
    private final String msg;
    private final String token;

    private TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new TokenRet(o.optString("code", null), o.optString("msg", null), o.optString("token", null));
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
