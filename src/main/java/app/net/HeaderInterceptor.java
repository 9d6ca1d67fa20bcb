package app.net;

import android.os.Build;

import d8.e0_2;

import app.base.KeyManager;

import java.util.Locale;

/** Adds standard headers (Authorization, platform, version, nonce, etc). */
public final class HeaderInterceptor implements d8.r {

    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    @Override
    public e0_2 a(h8.f_2 chain) {
        d8.a0_2 request = chain.e;
        s4.d_2 builder = new s4.d_2(request);

        // A request with "noAuth: yes" gets no Authorization header; any other value, or no header
        // at all, still gets one.
        if (!x4.a_2.a(request.a("noAuth"), "yes")) {
            KeyManager keyManager = KeyManager.INSTANCE;
            String authValue = "Bearer " + KeyManager.token;
            ((i2.h_2) builder.c).f("Authorization", authValue);
        }

        ((i2.h_2) builder.c).f("platform", "Android");
        ((i2.h_2) builder.c).f("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        ((i2.h_2) builder.c).f("package", "com.example.app");
        ((i2.h_2) builder.c).f("version", "2.0.0.20");
        ((i2.h_2) builder.c).f("model", Build.MODEL);
        ((i2.h_2) builder.c).f("lang", Locale.getDefault().getLanguage());
        ((i2.h_2) builder.c).f("nonce", String.valueOf(System.currentTimeMillis()));

        // The noAuth marker is removed from every request once it has been read.
        builder.d("noAuth");
        return chain.a(builder.a());
    }
}
