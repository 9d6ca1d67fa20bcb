/*
 * Shows a progress popup over the calibration fragment whose only content is the
 * calibration_processing text. The constructor sets the key event mode and stack tracking before
 * the layout. bindView fills the text through the generated view binding.
 */
package com.talvedor.felix.widget;

import android.view.View;

import com.talvedor.felix.R;
import com.talvedor.felix.common.FskBaseFragmentPopup;
import com.talvedor.felix.ui.CalibrationFragment;

import databinding.WidgetTextProgressBinding;

public final class CalibrationProgress extends FskBaseFragmentPopup {

    public CalibrationProgress(CalibrationFragment fragment) {
        super(fragment);
        setKeyEventMode(2);
        trackInStack(false);
        setLayout(R.layout.widget_text_progress);
    }

    @Override
    public final void bindView(View contentView) {
        WidgetTextProgressBinding.bind(contentView).tvProgress.setText(R.string.calibration_processing);
    }
}
