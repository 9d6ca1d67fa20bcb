package v7;

import android.view.View;

/** m2.f_2.p (ViewBindings.findChildViewById) under the name some popups use. */
public final class a_2 {

    private a_2() {
    }

    public static View o(View rootView, int id) {
        return m2.f_2.p(rootView, id);
    }
}
