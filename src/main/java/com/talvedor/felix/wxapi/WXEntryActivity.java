/*
 * Receives WeChat SDK callbacks: on creation and on each new intent, the intent goes to the shared
 * WeChat API handler, which calls back onReq or onResp here. onResp turns the authorization
 * response into a login result, passes it to the application's LoginViewModel and closes the
 * activity.
 */
package com.talvedor.felix.wxapi;

import util.LazyValue;

import android.content.Intent;
import android.os.Bundle;

import com.talvedor.felix.FskApplication;

import com.bumptech.glide.d_2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import androidx.appcompat.app.AppCompatActivity;

import app.flow.LoginViewModel;
import app.flow.ThirdPartyLoginResult;
import app.flow.LoginStatus;

import wechat.WeChatApiProvider;

public final class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Resolved lazily because getApplication is not available while fields are initialized, before
     * the activity is attached.
     */
    public final LazyValue delegate = new LazyValue(() -> ((FskApplication) getApplication()).getViewModelProvider().get(LoginViewModel.class));

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WeChatApiProvider.getInstance().handleIntent(getIntent(), this);
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent rather than the launching one.
        setIntent(intent);
        WeChatApiProvider.getInstance().handleIntent(intent, this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public final void onReq(BaseReq baseReq) {
        d_2.y("WXEntryActivity", "Wechat onReq " + baseReq.openId);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public final void onResp(BaseResp baseResp) {
        d_2.y("WXEntryActivity", "Wechat onResp " + baseResp.errCode);
        // Only errCode 0 counts as success and carries the auth code; any other code becomes FAIL
        // with an empty code and the SDK's error string.
        ThirdPartyLoginResult thirdPartyLoginResult = baseResp.errCode == 0 ? new ThirdPartyLoginResult(LoginStatus.SUCCESS, ((SendAuth.Resp) baseResp).code, (String) null, 12) : new ThirdPartyLoginResult(LoginStatus.FAIL, "", ((SendAuth.Resp) baseResp).errStr, 8);
        d_2.y("WXEntryActivity", "Set wechat result " + thirdPartyLoginResult);
        ((LoginViewModel) this.delegate.getValue()).onSubmit(thirdPartyLoginResult);
        finish();
    }
}
