package app.view;

import android.view.View;

import app.util.CoroutineUtils;

/** CoroutineUtils.setVisible under the name some files use. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        CoroutineUtils.setVisible(view, visible);
    }
}
