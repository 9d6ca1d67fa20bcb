/*
 * Collects a password in a popup. The constructor stores a ValueCallback and an Action, calls
 * t(2), passes the password layout to s and sets c.B to 16. o then finds the cancel and confirm
 * buttons, the input field and the title. Once all four exist, it wraps them in an
 * InputPopupBinding, hands the input field to c.z and attaches click handlers; otherwise it throws
 * a NullPointerException naming the first missing view.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.google.android.material.textfield.TextInputEditText;

import binding.InputPopupBinding;

import bindings.ViewFinder;

import functions.Action;
import functions.ValueCallback;

import shared.PopupClickListener;
import shared.PopupInputListener;

import views.ViewUtils;

public final class PasswdPopup extends FskBaseContextPopup {
    public final ValueCallback listener;
    public final Action callback;

    public PasswdPopup(Context context, ValueCallback listener, Action callback) {
        super(context);
        this.listener = listener;
        this.callback = callback;
        t(2);
        s(R.layout.popup_passwd);
        c.B = 16;
    }

    @Override
    public final void o(View view) {
        int missingId = R.id.btn_cancel;
        FskAutoTextButton btnCancel = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_confirm;
            FskAutoTextButton btnConfirm = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_confirm);
            if (btnConfirm != null) {
                missingId = R.id.input_passwd;
                TextInputEditText passwd = (TextInputEditText) ViewFinder.findChild(view, R.id.input_passwd);
                if (passwd != null) {
                    missingId = R.id.tv_title;
                    if ((TextView) ViewFinder.findChild(view, R.id.tv_title) != null) {
                        // The binding is kept only as a local here. It reaches the confirm handler
                        // through PopupInputListener's constructor, and this popup holds no
                        // reference to it afterwards. The final argument is 0 here and 1 in
                        // StudyIdPopup.
                        InputPopupBinding binding = new InputPopupBinding((ConstraintLayout) view, btnCancel, btnConfirm, passwd, 0);
                        this.c.z = passwd;
                        this.c.l(1024, true);
                        btnCancel.setOnClickListener(new PopupClickListener(8, this));
                        btnConfirm.setOnClickListener(new PopupInputListener(this, 9, binding));
                        ViewUtils.syncButtons(btnCancel, btnConfirm);
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
