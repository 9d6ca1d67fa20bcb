package views;

import android.view.View;

/** ViewBindings.findChildViewById (m2.f_2.p) under the name some screens use. */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return m2.f_2.p(rootView, id);
    }
}
