package e2;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

/**
 * Static helpers that the files call under this name: the owner's lifecycleScope, and the app's
 * text and unit helpers.
 */
public final class i0_2 {

    private i0_2() {
    }

    /** The owner's lifecycleScope. */
    public static LifecycleCoroutineScope u(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** The text in the field as a String. */
    public static String t(EditText editText) {
        return String.valueOf(editText.getText());
    }

    /** dp to pixels at the screen's density. */
    public static float N(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
