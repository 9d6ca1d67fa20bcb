/*
 * Popup of type 2, built from popup_calibration_bound, that asks for one calibration bound. The
 * title uses the high-value string when valueSide is positive and the low-value string otherwise.
 * The cancel and confirm buttons get DialogButtonClickListener codes 0 and 1, and the
 * CalibrationInputTask from the constructor is kept as listener.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.CalibrationFragment;
import com.talvedor.felix.widget.FskAutoTextButton;

import app.base.FragmentPopup;
import app.flow.CalibrationInputTask;

public final class CalibrationValuePopup extends FragmentPopup {
    /**
     * Only the sign matters for the title: for example 1 gives calibration_value_high, while 0 and
     * -1 both give calibration_value_low.
     */
    public final int valueSide;
    public final k7.a_2 listener;

    public CalibrationValuePopup(CalibrationFragment fragment, int i, CalibrationInputTask calibrationInputTask) {
        super(fragment);
        this.valueSide = i;
        this.listener = calibrationInputTask;
        setType(2);
        setLayout(R.layout.popup_calibration_bound);
    }

    @Override
    public final void bindContentView(View view) {
        x4.a_2.r("contentView", view);
        // i tracks the id under lookup, so the final exception names whichever required view was
        // missing.
        int i = R.id.btn_cancel;
        FskAutoTextButton cancelButton = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_cancel);
        if (cancelButton != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton confirmButton = (FskAutoTextButton) m2.f_2.p(view, R.id.btn_confirm);
            if (confirmButton != null) {
                i = R.id.tv_title;
                TextView titleLabel = (TextView) m2.f_2.p(view, R.id.tv_title);
                if (titleLabel != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    titleLabel.setText(this.valueSide > 0 ? R.string.calibration_value_high : R.string.calibration_value_low);
                    cancelButton.setOnClickListener(new DialogButtonClickListener(this, 0));
                    confirmButton.setOnClickListener(new DialogButtonClickListener(this, 1));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
