package com.mobile.auth.gatewayauth;

/**
 * Stand-in for Aliyun's number-auth (carrier one-click login) SDK, which no registry serves: the
 * listener that receives its results, each a TokenRet as JSON.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
