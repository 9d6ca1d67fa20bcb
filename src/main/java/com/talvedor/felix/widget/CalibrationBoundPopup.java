/*
 * Asks the user to confirm a calibration value that has reached a bound, titling the prompt high
 * or low from the sign of the value. The fragment, value and callback are fixed at construction,
 * along with the key event mode and the layout. bindView sets the title and routes cancel and
 * confirm to CalibrationBoundClickListener by code.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseFragmentPopup;
import com.talvedor.felix.ui.CalibrationFragment;

import calibration.CalibrationBoundAction;

import functions.Callback;

import popupclicks.CalibrationBoundClickListener;

import views.ViewLookup;

public final class CalibrationBoundPopup extends FskBaseFragmentPopup {

    /**
     * Held as the general Callback type, though the constructor only accepts a
     * CalibrationBoundAction.
     */
    public final Callback callback;
    public final int value;

    public CalibrationBoundPopup(CalibrationFragment fragment, int value, CalibrationBoundAction callback) {
        super(fragment);
        this.value = value;
        this.callback = callback;
        setKeyEventMode(2);
        setLayout(R.layout.popup_calibration_bound);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_cancel;

        FskAutoTextButton cancel = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
        if (cancel != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton confirm = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
            if (confirm != null) {
                i = R.id.tv_title;
                TextView title = (TextView) ViewLookup.findChildViewById(contentView, i);
                if (title != null) {
                    // layout root is expected to be a ConstraintLayout
                    ConstraintLayout root = (ConstraintLayout) contentView;
                    // Only a strictly positive value counts as high: 5 gives
                    // calibration_value_high, while 0 or -3 give calibration_value_low.
                    title.setText(value > 0 ? R.string.calibration_value_high : R.string.calibration_value_low);

                    // Cancel is code 0 and confirm is code 1; a missing button or title ends
                    // binding before this point, with its id still in i.
                    cancel.setOnClickListener(new CalibrationBoundClickListener(this, 0));
                    confirm.setOnClickListener(new CalibrationBoundClickListener(this, 1));
                    return;
                }
            }
        }

        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
