/*
 * Shows a non-cancelable popup of type 2 on a CalibrationFragment, built from the
 * widget_text_progress layout, whose instruction text is set to the calibration_processing string
 * when the view is bound.
 */
package app.popup;

import android.view.View;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.CalibrationFragment;

import app.base.FragmentPopup;
import app.ui2.InstructionBinding;

public final class CalibrationProgressPopup extends FragmentPopup {
    public CalibrationProgressPopup(CalibrationFragment fragment) {
        super(fragment);
        x4.a_2.r("fragment", fragment);
        setType(2);
        setCancelable(false);
        setLayout(R.layout.widget_text_progress);
    }

    @Override
    public final void bindContentView(View view) {
        x4.a_2.r("contentView", view);
        InstructionBinding.bind(view).instructionText.setText(R.string.calibration_processing);
    }
}
