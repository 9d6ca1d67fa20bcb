/*
 * Builds the calibration confirmation popup on a CalibrationFragment from the popup_calibration
 * layout. Binding wires the cancel, set and start buttons to CalibrationClickListener codes 0, 1
 * and 2, and picks the start button's label from the two constructor flags. The set button's
 * listener and the start button's long-click listener are attached only when showSetButton is
 * true.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.CalibrationFragment;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskMaterialButton;

import app.base.FragmentPopup;
import app.flow.CalibrationStarter;
import app.flow.LoginLongClickListener;

public final class CalibrationPopup extends FragmentPopup {
    public static final int DEFAULT_MODE = 0;
    
    /**
     * When true, the start button gets the continue-another label in both branches.
     */
    public final boolean hasDefaults;
    public final boolean showSetButton;
    public final CalibrationStarter callback;

    public CalibrationPopup(CalibrationFragment fragment, boolean z1, boolean z2, CalibrationStarter calibrationStarter) {
        super(fragment);
        x4.a_2.r("fragment", fragment);
        this.hasDefaults = z1;
        this.showSetButton = z2;
        this.callback = calibrationStarter;
        setLayout(R.layout.popup_calibration);
    }

    @Override
    public final void bindContentView(View view) {
        x4.a_2.r("contentView", view);
        // i always holds the id being looked up, so the exception thrown at the end names the
        // first required view that came back null.
        int i = R.id.btn_cancel;
        FskMaterialButton cancelButton = (FskMaterialButton) m2.f_2.p(view, R.id.btn_cancel);
        if (cancelButton != null) {
            i = R.id.btn_set;
            FskMaterialButton setButton = (FskMaterialButton) m2.f_2.p(view, R.id.btn_set);
            if (setButton != null) {
                i = R.id.btn_start;
                FskAutoTextButton primaryButton = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_start);
                if (primaryButton != null) {
                    i = R.id.tv_content;
                    if (((TextView) m2.f_2.p(view, R.id.tv_content)) != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        cancelButton.setOnClickListener(new CalibrationClickListener(this, 0));
                        com.bumptech.glide.c_2.j0(cancelButton, primaryButton);
                        // Without showSetButton, btn_set gets no click listener and the start
                        // button gets no long-click listener.
                        if (this.showSetButton) {
                            m2.f_2.I(setButton, true);
                            com.bumptech.glide.c_2.j0(setButton, primaryButton);
                            setButton.setOnClickListener(new CalibrationClickListener(this, 1));
                            // Example: hasDefaults false gives yes_set_defaults_start here, while
                            // hasDefaults true gives yes_continue_another whatever showSetButton
                            // is.
                            primaryButton.setText(this.hasDefaults ? R.string.yes_continue_another : R.string.yes_set_defaults_start);
                            primaryButton.setOnLongClickListener(new LoginLongClickListener(1, this));
                        } else {
                            primaryButton.setText(this.hasDefaults ? R.string.yes_continue_another : R.string.yes_continue);
                        }
                        // The start button maps to code 2, which reports (true, true, false) to
                        // the callback.
                        primaryButton.setOnClickListener(new CalibrationClickListener(this, 2));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
