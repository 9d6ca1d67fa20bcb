/*
 * Warns that a named device will be disconnected and lets the user continue or cancel. The
 * constructor stores the device name and the layout. bindView requires four views and puts the
 * name into the device_will_disconnect string for the title. It routes continue as code 0 and
 * cancel as code 1 through DisconnectClickListener, then aligns the two buttons.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.ui.DeviceManageActivity;

import buttons.ButtonUtils;

import popupclicks.DisconnectClickListener;

import views.ViewLookup;

public final class DisconnectPopup extends FskBaseContextPopup {

    public final String deviceName;
    public View.OnClickListener confirmListener;

    public DisconnectPopup(DeviceManageActivity context, String deviceName) {
        super(context);
        this.deviceName = deviceName;
        setLayout(R.layout.popup_disconnect);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_cancel;

        FskMaterialButton cancel = (FskMaterialButton) ViewLookup.findChildViewById(contentView, i);
        if (cancel != null) {
            i = R.id.btn_continue;
            FskAutoTextButton continueBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
            if (continueBtn != null) {
                i = R.id.iv_icon;
                // The icon is looked up only so that its absence fails binding; it is not
                // otherwise touched.
                ImageView icon = (ImageView) ViewLookup.findChildViewById(contentView, i);
                if (icon != null) {
                    i = R.id.tv_title;
                    TextView title = (TextView) ViewLookup.findChildViewById(contentView, i);
                    if (title != null) {
                        // layout root is expected to be a ConstraintLayout
                        ConstraintLayout root = (ConstraintLayout) contentView;
                        title.setText(activity.getString(R.string.device_will_disconnect, deviceName));
                        continueBtn.setOnClickListener(new DisconnectClickListener(this, 0));
                        cancel.setOnClickListener(new DisconnectClickListener(this, 1));
                        // The two buttons differ in type, FskMaterialButton and FskAutoTextButton,
                        // yet are aligned together after their listeners are set.
                        ButtonUtils.alignButtons(cancel, continueBtn);
                        return;
                    }
                }
            }
        }

        // i holds the id of the first lookup that returned null, so the message names that view.
        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
