package app.flow;

import app.popup.CalibrationCallback;
import app.popup.CalibrationListener;

import com.talvedor.felix.ui.CalibrationFragment;

/**
 * Binds both calibration interfaces to a single CalibrationFragment reference.
 */
public final class CalibrationFragmentHolder implements CalibrationCallback, CalibrationListener {

    public final CalibrationFragment fragment;

    public CalibrationFragmentHolder(CalibrationFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
