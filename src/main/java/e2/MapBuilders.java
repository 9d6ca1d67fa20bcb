package e2;

import android.content.res.Resources;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import app.time.TimeUtils;

/**
 * e2.i0_2's helpers (lifecycleScope, text, dp to pixels) under the names the files use, with the
 * screen density and a time stamp.
 */
public final class MapBuilders {

    private MapBuilders() {
    }

    /** The owner's lifecycleScope. */
    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return i0_2.u(owner);
    }

    public static LifecycleCoroutineScope lifecycleScopeOf(LifecycleOwner owner) {
        return i0_2.u(owner);
    }

    public static LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        return i0_2.u(owner);
    }

    public static LifecycleCoroutineScope scopeOf(LifecycleOwner owner) {
        return i0_2.u(owner);
    }

    /** The text in the field as a String. */
    public static String textOf(EditText editText) {
        return i0_2.t(editText);
    }

    /** dp to pixels at the screen's density. */
    public static float toPx(float dp) {
        return i0_2.N(dp);
    }

    public static float dpToPx(float dp) {
        return i0_2.N(dp);
    }

    /** The screen's density: pixels per dp. */
    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to whole pixels, rounded. */
    public static int dp(int dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int toPxInt(int dp) {
        return dp(dp);
    }

    public static long timestamp() {
        return TimeUtils.currentTimestamp();
    }

    /**
     * The height in pixels of one line of popup text: a title's (17sp, bold) or a body's (14sp),
     * as DailySummaryPopup sizes its two text views.
     */
    public static int getLineHeight$default(boolean title) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP,
                title ? 17f : 14f, Resources.getSystem().getDisplayMetrics()));
        paint.setFakeBoldText(title);
        android.graphics.Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }
}
