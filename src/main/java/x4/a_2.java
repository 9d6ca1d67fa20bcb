package x4;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.internal.Preconditions;

import kotlin.jvm.internal.Intrinsics;

/**
 * R8-merged holder: kotlin.jvm.internal.Intrinsics (name first, value second in this tree), GMS
 * Preconditions and ContextCompat.getDrawable, each handing on to the library.
 */
public final class a_2 {
    private a_2() {
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void r(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void q(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNull. */
    public static void p(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.throwUninitializedPropertyAccessException. */
    public static void Z(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Intrinsics.areEqual. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Preconditions.checkState. */
    public static void t(boolean expression, Object errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }

    /** Preconditions.checkArgument. */
    public static void h(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }

    /** Preconditions.checkNotEmpty. */
    public static String k(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    /** Preconditions.checkNotNull. */
    public static <T> T m(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** ContextCompat.getDrawable. */
    public static Drawable C(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    // The app's shared HTTP helpers (app.http) merged under this name; refreshToken (U) is a suspend
    // function, which a Java class cannot declare: its callers call app.http.refreshToken().

    /** isUnauthorized. */
    public static boolean H(Throwable e) {
        return app.http.HttpHelpers.isUnauthorized(e);
    }

    /** isNetworkError. */
    public static boolean J(Throwable e) {
        return app.http.HttpHelpers.isNetworkError(e);
    }

    /** checkResponse. */
    public static <T> com.talvedor.felix.bean.BaseResponse<T> G(com.talvedor.felix.bean.BaseResponse<T> response) {
        return app.http.HttpHelpers.checkResponse(response);
    }

    /** forceRelogin. */
    public static void W() {
        app.http.HttpHelpers.forceRelogin();
    }

    /** logWarning. */
    public static void a0(String message) {
        app.http.HttpHelpers.logWarning(message);
    }
}
