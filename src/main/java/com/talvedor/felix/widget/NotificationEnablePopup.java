/*
 * Asks the user to turn on notifications. The constructor passes the layout to s. o verifies the
 * cancel button, the enable button and the title, then attaches NotificationClickListener to both
 * buttons. If a view is not found, it throws a NullPointerException that names the first one
 * missing.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.ui.MainActivity;

import bindings.ViewFinder;

import popups.NotificationClickListener;

public final class NotificationEnablePopup extends FskBaseContextPopup {

    public NotificationEnablePopup(MainActivity mainActivity) {
        super(mainActivity);
        s(R.layout.popup_notification_enable);
    }

    @Override
    public final void o(View view) {
        // The id is updated ahead of each lookup, so the message at the end reports exactly the
        // view that was missing.
        int missingId = R.id.btn_cancel;
        FskAutoTextButton btnCancel = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_enable;
            FskAutoTextButton btnEnable = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_enable);
            if (btnEnable != null) {
                missingId = R.id.tv_title;
                if ((TextView) ViewFinder.findChild(view, R.id.tv_title) != null) {
                    ConstraintLayout root = (ConstraintLayout) view;

                    // The enable button takes index 0 and cancel takes index 1. Swapping the two
                    // indices would swap the actions the buttons trigger.
                    btnEnable.setOnClickListener(new NotificationClickListener(this, 0));
                    btnCancel.setOnClickListener(new NotificationClickListener(this, 1));
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
