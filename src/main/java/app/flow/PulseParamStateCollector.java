/*
 * Copies emitted pulse settings back into PulseParamActivity's form. Each emission is an a7.e_2
 * pair. With index 0, its first part is a PulseStoConfig and its second a Boolean, and together
 * they set the six checkboxes. With any other index, a StimParameters is taken from the first part
 * and fills the five text fields. b is the entry point: it ignores the continuation and returns
 * unit after applyState.
 */
package app.flow;

import com.talvedor.felix.bean.PulseStoConfig;
import com.talvedor.felix.bean.StimParameters;
import com.talvedor.felix.ui.PulseParamActivity;

import app.ui2.PulseParamBinding;
import kotlin.coroutines.Continuation;

public final class PulseParamStateCollector implements w7.g_2 {
    public final int index;
    public final PulseParamActivity activity;

    public PulseParamStateCollector(PulseParamActivity pulseParamActivity, int i) {
        index = i;
        activity = pulseParamActivity;
    }

    public final Object applyState(a7.e_2 value) {
        String str = "binding";
        switch (index) {
            case 0:
                PulseStoConfig pulseStoConfig = (PulseStoConfig) value.a;
                // The Boolean sets checkStoEnabled; the five config getters set the other five
                // checkboxes.
                boolean enabled = ((Boolean) value.b).booleanValue();
                PulseParamBinding binding = activity.binding;
                if (binding != null) {
                    binding.checkStoEnabled.setChecked(enabled);
                    boolean amplitude = pulseStoConfig.getAmplitude();
                    binding.checkAmplitude.setChecked(amplitude);
                    binding.checkCount.setChecked(pulseStoConfig.getCount());
                    binding.checkWidth.setChecked(pulseStoConfig.getWidth());
                    binding.checkSpace.setChecked(pulseStoConfig.getSpace());
                    binding.checkSequence.setChecked(pulseStoConfig.getSequence());
                    return a7.k_2.a;
                }
                break;
            default:
                StimParameters stimParameters = (StimParameters) value.a;
                PulseParamBinding binding2 = activity.binding;
                if (binding2 != null) {
                    // Array positions 0, 1 and 2 go to radial, median and ulnar, the order the
                    // click listener uses when it builds the array.
                    String radial = String.valueOf(stimParameters.getPulseCount()[0]);
                    binding2.radialCount.setText(radial);
                    String median = String.valueOf(stimParameters.getPulseCount()[1]);
                    binding2.medianCount.setText(median);
                    String ulnar = String.valueOf(stimParameters.getPulseCount()[2]);
                    binding2.ulnarCount.setText(ulnar);
                    String width = String.valueOf(stimParameters.getPulseWidth());
                    binding2.pulseWidth.setText(width);
                    String space = String.valueOf(stimParameters.getPulseSpace());
                    binding2.pulseSpace.setText(space);
                    return a7.k_2.a;
                }
                break;
        }
        // Reached only when the binding is null in either branch; a throw follows, so this path
        // never returns a value.
        x4.a_2.Z(str);
        throw null;
    }

    @Override
    public final Object b(Object obj, Continuation continuation) {
        a7.k_2 unit = a7.k_2.a;
        switch (index) {
            case 0:
                // An emission that is not an a7.e_2 fails here with a ClassCastException.
                applyState((a7.e_2) obj);
                return unit;
            default:
                applyState((a7.e_2) obj);
                return unit;
        }
    }
}
