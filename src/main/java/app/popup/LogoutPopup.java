/*
 * Logout confirmation popup on a SettingsActivity, built from popup_logout. Binding requires the
 * cancel, continue and title views, then wires cancel to PopupButtonListener code 0 and continue
 * to code 1, which runs confirmListener before dismissing the popup.
 */
package app.popup;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;

import app.base.ManagedPopup;
import app.flow.SettingsClickListener;

public final class LogoutPopup extends ManagedPopup {
    /**
     * The SettingsClickListener passed in; only the continue path calls it, handing over the
     * clicked view.
     */
    public final View.OnClickListener confirmListener;

    public LogoutPopup(SettingsActivity settingsActivity, SettingsClickListener settingsClickListener) {
        super(settingsActivity);
        this.confirmListener = settingsClickListener;
        setLayout(R.layout.popup_logout);
    }

    @Override
    public final void bindContentView(View view) {
        x4.a_2.r("contentView", view);
        // i holds the id of the view being checked, so a missing view is named in the thrown
        // NullPointerException.
        int i = R.id.btn_cancel;
        FskMaterialButton cancelBtn = (FskMaterialButton) m2.f_2.p(view, R.id.btn_cancel);
        if (cancelBtn != null) {
            i = R.id.btn_continue;
            FskAutoTextButton continueBtn = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_continue);
            if (continueBtn != null) {
                i = R.id.tv_title;
                // tv_title must exist for binding to succeed, even though nothing is set on it
                // here.
                if (((AppCompatTextView) m2.f_2.p(view, R.id.tv_title)) != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    cancelBtn.setOnClickListener(new PopupButtonListener(this, 0));
                    com.bumptech.glide.c_2.j0(cancelBtn, continueBtn);
                    continueBtn.setOnClickListener(new PopupButtonListener(this, 1));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
