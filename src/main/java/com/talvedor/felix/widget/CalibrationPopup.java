/*
 * Offers to start calibration, optionally with an extra set button, and words the start button
 * from two flags. The constructor stores the flags and a CalibrationAction listener. bindView
 * requires four views and wires cancel and start to CalibrationClickListener codes 0 and 2. Only
 * when showSetButton is true does it reveal the set button with code 1 and add a long-click
 * handler on start. A missing view raises a NullPointerException naming it.
 */
package com.talvedor.felix.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseFragmentPopup;
import com.talvedor.felix.ui.CalibrationFragment;

import buttons.ButtonUtils;

import calibration.CalibrationAction;
import calibration.CalibrationLongClickListener;

import popupclicks.CalibrationClickListener;

import views.ViewLookup;

import viewutil.ViewUtils;

public final class CalibrationPopup extends FskBaseFragmentPopup {

    public final CalibrationAction listener;
    public final boolean setDefaults;
    public final boolean showSetButton;

    public CalibrationPopup(CalibrationFragment fragment, boolean setDefaults, boolean showSetButton, CalibrationAction listener) {
        super(fragment);
        this.setDefaults = setDefaults;
        this.showSetButton = showSetButton;
        this.listener = listener;
        setLayout(R.layout.popup_calibration);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_cancel;

        FskMaterialButton cancel = (FskMaterialButton) ViewLookup.findChildViewById(contentView, i);
        if (cancel != null) {
            i = R.id.btn_set;
            FskMaterialButton set = (FskMaterialButton) ViewLookup.findChildViewById(contentView, i);
            if (set != null) {
                i = R.id.btn_start;
                FskAutoTextButton start = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
                if (start != null) {
                    i = R.id.tv_content;
                    TextView content = (TextView) ViewLookup.findChildViewById(contentView, i);
                    if (content != null) {
                        // layout root is expected to be a ConstraintLayout
                        ConstraintLayout root = (ConstraintLayout) contentView;

                        cancel.setOnClickListener(new CalibrationClickListener(this, 0));
                        // Cancel is aligned with start in every case; set is aligned with start
                        // only when it is shown.
                        ButtonUtils.alignButtons(cancel, start);
                        // When showSetButton is false, the set button keeps the visibility the
                        // layout gives it and gets no listener.
                        if (showSetButton) {
                            ViewUtils.setVisible(set, true);
                            ButtonUtils.alignButtons(set, start);
                            set.setOnClickListener(new CalibrationClickListener(this, 1));

                            // Label choice, traced: setDefaults true gives yes_continue_another
                            // either way; setDefaults false gives yes_set_defaults_start with the
                            // set button and yes_continue without it.
                            start.setText(setDefaults ? R.string.yes_continue_another : R.string.yes_set_defaults_start);
                            // The long-click handler takes code 1 and this popup, in the reverse
                            // argument order from the click listeners.
                            start.setOnLongClickListener(
                                    new CalibrationLongClickListener(1, this));
                        } else {
                            start.setText(setDefaults ? R.string.yes_continue_another : R.string.yes_continue);
                        }
                        start.setOnClickListener(new CalibrationClickListener(this, 2));
                        return;
                    }
                }
            }
        }

        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
