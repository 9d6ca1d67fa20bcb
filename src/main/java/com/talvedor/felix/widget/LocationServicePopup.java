/*
 * Asks the user to turn on location services and closes itself once they are on. bindView requires
 * the enable button and the title, and hands enable clicks to a shared PopupClickListener with
 * code 6. checkLocationEnabled dismisses the popup only when AppUtils.isLocationEnabled(true)
 * reports true, and otherwise leaves it showing.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseContextPopup;

import core.AppUtils;

import shared.PopupClickListener;

import views.ViewLookup;

public final class LocationServicePopup extends FskBaseContextPopup {

    public LocationServicePopup(Context context) {
        super(context);
        setLayout(R.layout.popup_location_service);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_enable;

        FskAutoTextButton enableBtn = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
        if (enableBtn != null) {
            i = R.id.tv_title;
            TextView title = (TextView) ViewLookup.findChildViewById(contentView, i);
            if (title != null) {
                // layout root is expected to be a ConstraintLayout
                ConstraintLayout root = (ConstraintLayout) contentView;
                // PopupClickListener takes its code first and the popup second, unlike the
                // per-popup listeners.
                enableBtn.setOnClickListener(new PopupClickListener(6, this));
                return;
            }
        }

        // A missing enable button or title throws here, with its id still in i.
        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void checkLocationEnabled() {
        if (AppUtils.isLocationEnabled(true)) {
            dismiss();
        }
    }
}
