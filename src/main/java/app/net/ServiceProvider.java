/*
 * Each instance is a factory whose id decides what a() returns. The results are Retrofit service
 * proxies, Google sign-in options, a SHA-256 digest, a map of level numbers to names, a registered
 * WeChat API handle, the StimViewModel lock, or maps of device information. a() hands ids 2 and 5
 * to provideTypedService and ids 6 to 8 to collectDeviceInfo, and those helpers switch on the same
 * id again. Only the constant's id fixes its result: API_SERVICE (0) yields an OssUploadApi, and
 * DISPLAY_INFO (3) yields a lock.
 */
package app.net;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.talvedor.felix.FskApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import app.context.AppContext;
import app.diag.Logger2;
import app.flow.StimViewModel;
import app.crypto.DeviceInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/** Lazily created values, selected by provider id. */
public final class ServiceProvider extends l7.h_2 implements k7.a_2 {

    /**
     * Ids 0 to 10 have their own cases in a(). Any other id, 11 included, takes the default WeChat
     * branch.
     */
    public static final ServiceProvider API_SERVICE = new ServiceProvider(0);
    public static final ServiceProvider APP_VERSION_PROVIDER = new ServiceProvider(1);
    public static final ServiceProvider DEVICE_SERVICE = new ServiceProvider(2);
    public static final ServiceProvider DISPLAY_INFO = new ServiceProvider(3);
    public static final ServiceProvider SIGN_IN_OPTIONS = new ServiceProvider(4);
    public static final ServiceProvider ACTIVITY_PROVIDER = new ServiceProvider(5);
    public static final ServiceProvider PREFERENCES_PROVIDER = new ServiceProvider(6);
    public static final ServiceProvider DEVICE_INFO_PROVIDER = new ServiceProvider(7);
    public static final ServiceProvider BUILD_INFO_PROVIDER = new ServiceProvider(8);
    public static final ServiceProvider DIGEST_PROVIDER = new ServiceProvider(9);
    public static final ServiceProvider THERMAL_LEVELS = new ServiceProvider(10);
    public static final ServiceProvider WX_API_PROVIDER = new ServiceProvider(11);

    public final int id;

    public ServiceProvider(int id) {
        super(0);
        this.id = id;
    }

    @Override
    public Object a() {
        try {
            switch (id) {
                case 0:   // API_SERVICE
                    // Retrofit's create builds a new proxy on every call.
                    return (OssUploadApi) ServiceLocator.retrofit().create(OssUploadApi.class);

                case 1:   // APP_VERSION_PROVIDER
                    return (EvaluationApi) ServiceLocator.retrofit().create(EvaluationApi.class);

                case 2:   // DEVICE_SERVICE
                    return provideTypedService();

                case 3:   // DISPLAY_INFO
                    // Returns the shared object held by StimViewModel, not a new one, so every
                    // caller of this id gets the same lock.
                    return StimViewModel.sharedLock;

                case 4:   // SIGN_IN_OPTIONS — default options plus the e-mail and id scopes and the server client id
                    return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestId()
                            .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                            .build();

                case 5:   // ACTIVITY_PROVIDER
                    return provideTypedService();

                case 6:   // PREFERENCES_PROVIDER
                    return collectDeviceInfo();

                case 7:   // DEVICE_INFO_PROVIDER
                    return collectDeviceInfo();

                case 8:   // BUILD_INFO_PROVIDER
                    return collectDeviceInfo();

                case 9: { // DIGEST_PROVIDER
                    // MessageDigest keeps internal state and is not thread-safe, so each call
                    // returns a new instance. The checked NoSuchAlgorithmException from
                    // getInstance leaves through sneakyThrow.
                    return MessageDigest.getInstance("SHA-256");
                }

                case 10: { // THERMAL_LEVELS
                    // Pairs each level number with its name, for example 20 with UI_HIDDEN. The
                    // pairs are then turned into a Map.
                    a7.e_2[] entries = {
                        new a7.e_2(5,  "RUNNING_MODERATE"),
                        new a7.e_2(10, "RUNNING_LOW"),
                        new a7.e_2(15, "RUNNING_CRITICAL"),
                        new a7.e_2(20, "UI_HIDDEN"),
                        new a7.e_2(40, "BACKGROUND"),
                        new a7.e_2(60, "MEMORY_MODERATE"),
                        new a7.e_2(80, "MEMORY_COMPLETE")
                    };
                    return b7.u_2.W(entries);
                }

                default: { // WX_API_PROVIDER (11)
                    FskApplication inst = FskApplication.instance;
                    // The handle is registered under the same app id before it is returned, so
                    // callers receive it ready for use.
                    IWXAPI api = WXAPIFactory.createWXAPI(AppContext.get(), "YOUR_WECHAT_APP_ID", false);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    return api;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Returns a Retrofit-created UserApi for provider 2, otherwise the one held by ServiceLocator. */
    public UserApi provideTypedService() {
        // Every id except 2 takes the default branch, not only 5, and returns the UserApi held by
        // ServiceLocator.
        switch (id) {
            case 2: // DEVICE_SERVICE
                return (UserApi) ServiceLocator.retrofit().create(UserApi.class);
            default: { // ACTIVITY_PROVIDER
                kotlin.Lazy lazyValue = ServiceLocator.lazyValue;
                return ServiceLocator.userApi();
            }
        }
    }

    /** Collects app version, OS version or selected Build fields into a String map, depending on provider id. */
    public HashMap collectDeviceInfo() {
        // Every id other than 6 and 7 reaches the Build branch, not only 8.
        switch (id) {
            case 6: { // PREFERENCES_PROVIDER — app version
                HashMap result = new HashMap();
                try {
                    FskApplication inst = FskApplication.instance;
                    Context ctx = AppContext.get();
                    PackageManager pm = ctx.getPackageManager();
                    // GET_ACTIVITIES also loads the app's activity list, but only versionName is
                    // read from the result.
                    String version = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
                    x4.a_2.q("versionName", version);
                    result.put("versionName", version);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2 log = n8.u_2.h;
                    if (log != null) {
                        log.info(com.bumptech.glide.c_2.I(result), String.valueOf(e));
                    }
                }
                return result;
            }

            case 7: { // DEVICE_INFO_PROVIDER — OS version info
                HashMap result = new HashMap();
                // The API level is stored as text, for example "33".
                result.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
                String release = Build.VERSION.RELEASE;
                x4.a_2.q("RELEASE", release);
                result.put("release", release);
                String incremental = Build.VERSION.INCREMENTAL;
                x4.a_2.q("INCREMENTAL", incremental);
                result.put("incremental", incremental);

                String harmonyVersion = null;
                try {
                    // Reads a platform property through a hidden class by reflection. Any failure,
                    // such as a missing class or method or denied access, leaves harmonyVersion
                    // null, so the key is left out.
                    Class cls = Class.forName("android.os.SystemProperties");
                    Method getString = cls.getDeclaredMethod("get", String.class);
                    // The method is static, so the receiver passed to invoke is ignored.
                    Object v = getString.invoke(cls, "hw_sc.build.platform.version");
                    if (v instanceof String) harmonyVersion = (String) v;
                } catch (Throwable t) {
                    harmonyVersion = null;
                }
                // Only a non-empty string adds the harmonyOs key, since isEmpty also treats null
                // as empty.
                if (harmonyVersion != null && !TextUtils.isEmpty(harmonyVersion)) {
                    result.put("harmonyOs", harmonyVersion);
                }
                return result;
            }

            default: { // BUILD_INFO_PROVIDER (8) — selected Build.* fields
                HashMap result = new HashMap();
                // All declared Build fields are scanned. Only fields whose names pass the b7.i_2.N
                // check against DeviceInfo.deviceKeys are copied, converted by
                // DeviceInfo.toDisplayString.
                Field[] fields = Build.class.getDeclaredFields();
                x4.a_2.q("getDeclaredFields(...)", fields);
                for (Field field : fields) {
                    String fieldName = field.getName();
                    boolean contains = b7.i_2.N(DeviceInfo.deviceKeys, fieldName);
                    if (contains) {
                        try {
                            // setAccessible allows reading non-public fields. get(null) works only
                            // for static fields, and any exception is caught below.
                            field.setAccessible(true);
                            String key = field.getName();
                            x4.a_2.q("getName(...)", key);
                            Object value = field.get(null);
                            String strValue = DeviceInfo.toDisplayString(value);
                            result.put(key, strValue);
                        } catch (Exception e) {
                            Logger2 log = n8.u_2.h;
                            if (log != null) {
                                log.info(com.bumptech.glide.c_2.I(result), String.valueOf(e));
                            }
                        }
                    }
                }
                // Stable anonymous device ID, generate once and cache
                String deviceId = MMKV.b().getString("DEVICE_ID", null);
                // The first call stores a random UUID in the default MMKV instance. Later calls
                // return that same value for as long as the storage keeps it.
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString();
                    MMKV.b().putString("DEVICE_ID", deviceId);
                }
                result.put("DEVICE_ID", deviceId);
                return result;
            }
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
