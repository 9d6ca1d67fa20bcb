package app.flow;

import app.popup.CalibrationCallback;
import app.popup.CalibrationListener;

import app.popup.CalibrationValuePopup;
import app.ui2.CalibrationBinding;

import com.talvedor.felix.ui.CalibrationFragment;
import com.talvedor.felix.widget.CalibrationInput;

import kotlin.Pair;

/**
 * Binds both calibration interfaces to a single CalibrationFragment reference.
 */
public final class CalibrationFragmentHolder implements CalibrationCallback, CalibrationListener {

    public final CalibrationFragment fragment;

    public CalibrationFragmentHolder(CalibrationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * An input's + / -: a value within the channel's bounds (StimulationRepository.calibrationRange,
     * from the server) goes to the patch; past them the input keeps its old value and
     * CalibrationValuePopup asks, and its confirm goes on (CalibrationInputTask).
     */
    @Override
    public final void invoke(String id) {
        CalibrationBinding binding = CalibrationFragment.getBinding(fragment);
        CalibrationInput[] inputs = {binding.input1, binding.input2, binding.input3};
        for (int index = 0; index < inputs.length; index++) {
            CalibrationInput input = inputs[index];
            if (!input.getStringId().equals(id)) {
                continue;
            }
            int value = input.getValue();
            // The input touched is the selected one (CalibrationStateHandler kind 0 marks it).
            fragment.model().selectItem(id, fragment.selectionMode());
            Pair<int[], int[]> range = fragment.getViewModel2().getCalibrationRange();
            int side = value > range.getSecond()[index] ? 1 : (value < range.getFirst()[index] ? -1 : 0);
            if (side == 0) {
                fragment.enterCalibrationMode(value, input, id);
            } else {
                input.setValue(fragment.getViewModel2().getStimulationOut().getValue().toIntArray()[index]);
                new CalibrationValuePopup(fragment, side, new CalibrationInputTask(fragment, input, id, value, side, index)).show();
            }
        }
    }
}
