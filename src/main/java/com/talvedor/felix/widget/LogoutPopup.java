/*
 * Confirms a logout. The constructor keeps the LogoutAction as a click listener and passes the
 * layout to s. o checks that the cancel button, the continue button and the title exist before
 * wiring the two buttons. The first view that is absent is named in a NullPointerException.
 */
package com.talvedor.felix.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.ui.SettingsActivity;

import bindings.ViewFinder;

import popups.LogoutClickListener;

import screens.LogoutAction;

import views.ViewUtils;

public final class LogoutPopup extends FskBaseContextPopup {
    /**
     * Holds the LogoutAction passed in. The assignment compiles because that type is a
     * View.OnClickListener.
     */
    public final View.OnClickListener clickListener;

    public LogoutPopup(SettingsActivity activity, LogoutAction logoutAction) {
        super(activity);
        this.clickListener = logoutAction;
        s(R.layout.popup_logout);
    }

    @Override
    public final void o(View view) {
        int missingId = R.id.btn_cancel;
        FskMaterialButton btnCancel = (FskMaterialButton) ViewFinder.findChild(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_continue;
            FskAutoTextButton btnContinue = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_continue);
            if (btnContinue != null) {
                missingId = R.id.tv_title;
                if ((AppCompatTextView) ViewFinder.findChild(view, R.id.tv_title) != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    // Cancel gets LogoutClickListener index 0 and continue gets index 1, both
                    // bound to this popup. What each button does is decided by that index inside
                    // the listener.
                    btnCancel.setOnClickListener(new LogoutClickListener(this, 0));
                    ViewUtils.syncButtons(btnCancel, btnContinue);
                    btnContinue.setOnClickListener(new LogoutClickListener(this, 1));
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
