/*
 * Confirms a change of hand setting. The constructor records which hand is current and passes the
 * layout to s. Once the cancel button, the confirm button and the title are all found, o fills the
 * title and wires the buttons; otherwise it throws a NullPointerException that names the missing
 * view.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.ui.DeviceManageActivity;

import bindings.ViewFinder;

import popups.SwitchHandsClickListener;

import views.ViewUtils;

public final class SwitchHandsPopup extends FskBaseContextPopup {
    public View.OnClickListener clickListener;
    /**
     * Set at construction and read only when the title text is built.
     */
    public final boolean leftHanded;

    public SwitchHandsPopup(DeviceManageActivity deviceManageActivity, boolean z10) {
        super(deviceManageActivity);
        this.leftHanded = z10;
        s(R.layout.popup_switch_hands);
    }

    @Override
    public final void o(View view) {
        int missingId = R.id.btn_cancel;
        FskAutoTextButton btnCancel = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_confirm;
            FskAutoTextButton btnConfirm = (FskAutoTextButton) ViewFinder.findChild(view, R.id.btn_confirm);
            if (btnConfirm != null) {
                missingId = R.id.tv_title;
                TextView tvTitle = (TextView) ViewFinder.findChild(view, R.id.tv_title);
                if (tvTitle != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    // The description's first argument is the current hand and the second is the
                    // other hand. With leftHanded true it reads left_hand then right_hand; with
                    // false the order flips.
                    tvTitle.setText(d.getString(R.string.switch_hands_desc, d.getString(this.leftHanded ? R.string.left_hand : R.string.right_hand), d.getString(this.leftHanded ? R.string.right_hand : R.string.left_hand)));

                    // Confirm takes SwitchHandsClickListener index 0 and cancel takes index 1.
                    btnConfirm.setOnClickListener(new SwitchHandsClickListener(this, 0));
                    btnCancel.setOnClickListener(new SwitchHandsClickListener(this, 1));
                    ViewUtils.syncButtons(btnCancel, btnConfirm);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int DEFAULT_VALUE = 0;
}
