/*
 * Shows a battery optimisation prompt with confirm and cancel buttons. The constructor only picks
 * the layout. bindView checks that the three required views exist and hands both clicks to
 * BatteryOptClickListener, which tells them apart by code.
 */
package com.talvedor.felix.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;
import com.talvedor.felix.ui.MainActivity;

import popupclicks.BatteryOptClickListener;

import views.ViewLookup;

@SuppressLint("BatteryLife")
public final class BatteryOptPopup extends FskBaseContextPopup {

    public BatteryOptPopup(MainActivity context) {
        super(context);
        setLayout(R.layout.popup_battery_opt);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_cancel;

        FskAutoTextButton cancelBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
        if (cancelBtn != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton confirmBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
            if (confirmBtn != null) {
                i = R.id.tv_title;
                TextView titleTxt = (TextView) ViewLookup.findChildViewById(contentView, i);
                if (titleTxt != null) {
                    // layout root is expected to be a ConstraintLayout
                    ConstraintLayout root = (ConstraintLayout) contentView;
                    // Confirm is code 0 and cancel is code 1, the reverse of the order
                    // CalibrationBoundPopup uses, so the listener must be read with these values.
                    confirmBtn.setOnClickListener(new BatteryOptClickListener(this, 0));
                    cancelBtn.setOnClickListener(new BatteryOptClickListener(this, 1));
                    return;
                }
            }
        }

        // The title is looked up only to require it; if any of the three lookups fails, i still
        // holds that id and the exception names it.
        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
