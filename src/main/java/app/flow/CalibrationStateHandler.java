/*
 * Collector shared by four calibration-screen flows, with kind choosing the branch. Kind 0 updates
 * which input is selected from an emitted string. Kind 1 clears calibration state when the
 * fragment's device is not stimulating. Kind 2 leaves the screen when the device address is
 * missing from an emitted set. Any other kind copies three channel values into the inputs and
 * enables or disables both buttons. Each branch reads the fragment's binding and deviceAddress
 * when a value arrives, not when the handler is built.
 */
package app.flow;

import android.app.Activity;

import app.ui2.CalibrationBinding;
import app.util.CoroutineUtils;
import com.talvedor.felix.bean.DeviceState;
import com.talvedor.felix.bean.StimulationOut;
import com.talvedor.felix.ui.CalibrationFragment;
import com.talvedor.felix.widget.CalibrationInput;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.Continuation;

public final class CalibrationStateHandler implements w7.g_2 {
    public final CalibrationFragment fragment;
    /**
     * Kind must match the element type of the collected flow: 0 for String, 1 for a Map of address
     * to DeviceState, 2 for a Set of addresses, anything else for StimulationOut. Each branch
     * casts without checking, so a mismatch throws ClassCastException.
     */
    public final int kind;

    public CalibrationStateHandler(CalibrationFragment calibrationFragment, int i) {
        this.kind = i;
        this.fragment = calibrationFragment;
    }

    @Override
    public final Object b(Object obj, Continuation continuation) {
        a7.k_2 unit = a7.k_2.a;
        int ordinal = this.kind;
        CalibrationFragment calibrationFragment = this.fragment;
        switch (ordinal) {
            case 0: {
                String str = (String) obj;
                // The inputs are gathered in a fixed order, inputOne, inputTwo, inputThree, so
                // index k means the same input in both branches that use this array.
                CalibrationInput[] calibrationInputs = new CalibrationInput[3];
                CalibrationBinding calibrationBinding = CalibrationFragment.getBinding(calibrationFragment);
                androidx.viewbinding.ViewBinding binding = calibrationFragment.binding;
                x4.a_2.p(binding);
                CalibrationBinding calibrationBinding2 = (CalibrationBinding) binding;
                androidx.viewbinding.ViewBinding binding2 = calibrationFragment.binding;
                x4.a_2.p(binding2);
                CalibrationInput inputThree = ((CalibrationBinding) binding2).inputThree;
                calibrationInputs[0] = calibrationBinding.inputOne;
                calibrationInputs[1] = calibrationBinding2.inputTwo;
                calibrationInputs[2] = inputThree;
                ArrayList list = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    CalibrationInput calibrationInput = calibrationInputs[i];
                    // The selected flag of all three inputs is recomputed on every emission by
                    // comparing each input's string id with the emitted string, not only the flag
                    // of the input that matches.
                    calibrationInput.setCurrentSelected(x4.a_2.a(calibrationInput.getStringId(), str));
                    list.add(unit);
                }
                return unit;
            }
            case 1: {
                // A missing entry for this address gives a null DeviceState, which is handled the
                // same as a device that is not stimulating.
                DeviceState deviceState = (DeviceState) ((Map) obj).get(calibrationFragment.deviceAddress);
                boolean z = deviceState != null && deviceState.isInStimulation();
                if (!z) {
                    // This runs on every emission where the device is absent or idle, not only
                    // when stimulation stops, so updateState("", false) can be called repeatedly.
                    calibrationFragment.getCalibrationViewModel().updateState("", false);
                }
                return unit;
            }
            case 2: {
                // An emitted set that still contains this device's address does nothing.
                if (!((Set) obj).contains(calibrationFragment.deviceAddress)) {
                    Activity activity = calibrationFragment.O();
                    // A non-root activity is finished unless popBack is set. When the activity is
                    // the task root, or popBack is true, the navigation back stack is popped
                    // instead and the activity stays open.
                    if (!activity.isTaskRoot() && !calibrationFragment.popBack) {
                        activity.finish();
                    } else {
                        androidx.navigation.NavController findNavController = CoroutineUtils.findNavController(calibrationFragment);
                        findNavController.popBackStack();
                    }
                }
                return unit;
            }
            default: {
                int[] iArr = new int[3];
                StimulationOut stimulationOut = (StimulationOut) obj;
                iArr[0] = stimulationOut.getCh1();
                iArr[1] = stimulationOut.getCh2();
                iArr[2] = stimulationOut.getCh3();
                CalibrationInput[] calibrationInputs = new CalibrationInput[3];
                CalibrationBinding calibrationBinding = CalibrationFragment.getBinding(calibrationFragment);
                androidx.viewbinding.ViewBinding binding = calibrationFragment.binding;
                x4.a_2.p(binding);
                CalibrationBinding calibrationBinding2 = (CalibrationBinding) binding;
                androidx.viewbinding.ViewBinding binding2 = calibrationFragment.binding;
                x4.a_2.p(binding2);
                CalibrationInput inputThree = ((CalibrationBinding) binding2).inputThree;
                calibrationInputs[0] = calibrationBinding.inputOne;
                calibrationInputs[1] = calibrationBinding2.inputTwo;
                calibrationInputs[2] = inputThree;
                // i and i2 advance together, so input k receives channel k+1: inputOne gets
                // getCh1, inputTwo getCh2, inputThree getCh3.
                int i = 0;
                for (int i2 = 0; i2 < 3; i2++) {
                    calibrationInputs[i2].setValue(iArr[i]);
                    i++;
                }
                // Both buttons take their enabled state from the single hasPositiveValue result,
                // so they are always enabled or disabled together.
                boolean hasPositiveValue = stimulationOut.hasPositiveValue();
                androidx.viewbinding.ViewBinding binding3 = calibrationFragment.binding;
                x4.a_2.p(binding3);
                ((CalibrationBinding) binding3).secondButton.setEnabled(hasPositiveValue);
                androidx.viewbinding.ViewBinding binding4 = calibrationFragment.binding;
                x4.a_2.p(binding4);
                ((CalibrationBinding) binding4).firstButton.setEnabled(hasPositiveValue);
                return unit;
            }
        }
    }
}
