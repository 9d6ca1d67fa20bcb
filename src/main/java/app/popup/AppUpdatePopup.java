/*
 * Popup offering an app update from a given Uri, which may be forced. The constructor stores the
 * Uri and the flag before calling o with the layout. k then binds the buttons: install always gets
 * action 1 of AppUpdateClickListener, and cancel is wired to action 0 only for an optional update.
 */
package app.popup;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ManagedPopup;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;

public final class AppUpdatePopup extends ManagedPopup {
    public final boolean forceUpdate;
    public final Uri updateUri;

    public AppUpdatePopup(Context context, Uri uri, boolean forceUpdate) {
        super(context);
        x4.a_2.r("uri", uri);
        this.updateUri = uri;
        this.forceUpdate = forceUpdate;
        o(R.layout.popup_app_update);
    }

    /**
     * Looks up the four views in order, and i always holds the id being checked. A lookup stops at
     * the first absent view and the thrown NullPointerException names it; for example, a layout
     * without tv_content yields "Missing required view with ID: " plus that id's resource name.
     */
    @Override
    public final void k(View contentView) {
        x4.a_2.r("contentView", contentView);
        int i = R.id.btn_cancel;
        FskAutoTextButton fskAutoTextButton = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_cancel);
        if (fskAutoTextButton != null) {
            i = R.id.btn_install;
            FskAutoTextButton fskAutoTextButton2 = (FskAutoTextButton) m2.f_2.p(contentView, R.id.btn_install);
            if (fskAutoTextButton2 != null) {
                i = R.id.tv_content;
                if (((AppCompatTextView) m2.f_2.p(contentView, R.id.tv_content)) != null) {
                    i = R.id.tv_title;
                    if (((AppCompatTextView) m2.f_2.p(contentView, R.id.tv_title)) != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) contentView;
                        boolean forced = this.forceUpdate;
                        // In forced mode the cancel button gets no click listener, so it cannot
                        // reach the dismissal path of AppUpdateClickListener.
                        if (forced) {
                            m2.f_2.I(fskAutoTextButton, false);
                            n(false);
                        } else {
                            fskAutoTextButton.setOnClickListener(new AppUpdateClickListener(this, 0));
                        }
                        fskAutoTextButton2.setOnClickListener(new AppUpdateClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        String resourceName = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
