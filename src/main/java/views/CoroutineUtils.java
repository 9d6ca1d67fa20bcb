package views;

import android.view.View;

/** m2.f_2's child-view lookup and visibility under the readable names some views use. */
public final class CoroutineUtils {

    private CoroutineUtils() {
    }

    public static View findChildViewById(View rootView, int id) {
        return m2.f_2.p(rootView, id);
    }

    public static View findView(View rootView, int id) {
        return m2.f_2.p(rootView, id);
    }

    public static void setVisible(View view, boolean visible) {
        m2.f_2.I(view, visible);
    }
}
