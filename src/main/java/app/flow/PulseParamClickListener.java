/*
 * Handles the two buttons of the pulse parameter screen, picked by the index given at
 * construction. Index 0 writes fixed defaults into the five input fields and shows a reset
 * message. Any other index saves the form. It reads five checkboxes into a PulseStoConfig. It
 * reads the three counts, the spacing and the width into a StimParameters with a zero output part.
 * It also reads the enable checkbox. These are passed to a StoreStimConfigCoroutine built with the
 * view model and to an ApplyStimConfigCoroutine built with the activity and the view model's key.
 * Every field access rereads activity.binding, which must be set; a null binding ends in a throw.
 */
package app.flow;

import android.view.View;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.PulseStoConfig;
import com.talvedor.felix.bean.StimParameters;
import com.talvedor.felix.bean.StimulationOut;
import com.talvedor.felix.ui.PulseParamActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.ui2.PulseParamBinding;

public final class PulseParamClickListener implements View.OnClickListener {
    public final int index;
    public final PulseParamActivity activity;

    public PulseParamClickListener(PulseParamActivity pulseParamActivity, int i) {
        index = i;
        activity = pulseParamActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                PulseParamBinding binding = activity.binding;
                if (binding == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                // Defaults are 15 pulses each for radial, median and ulnar, spacing 10000 and
                // width 300. By the formula PulseParamTextWatcher uses, a spacing of 10000 means
                // 1000000 / 10000 = 100.0 Hz.
                binding.radialCount.setText("15");
                PulseParamBinding binding2 = activity.binding;
                if (binding2 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                binding2.medianCount.setText("15");
                PulseParamBinding binding3 = activity.binding;
                if (binding3 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                binding3.ulnarCount.setText("15");
                PulseParamBinding binding4 = activity.binding;
                if (binding4 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                binding4.pulseSpace.setText("10000");
                PulseParamBinding binding5 = activity.binding;
                if (binding5 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                binding5.pulseWidth.setText("300");

                m2.f_2.L(R.string.reset_to_defaults, activity);
                break;
            }
            default: {
                PulseParamBinding binding6 = activity.binding;
                if (binding6 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                boolean checked = binding6.checkAmplitude.isChecked();
                PulseParamBinding binding7 = activity.binding;
                if (binding7 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                boolean checked2 = binding7.checkCount.isChecked();
                PulseParamBinding binding8 = activity.binding;
                if (binding8 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                boolean checked3 = binding8.checkSpace.isChecked();
                PulseParamBinding binding9 = activity.binding;
                if (binding9 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                boolean checked4 = binding9.checkWidth.isChecked();
                PulseParamBinding binding10 = activity.binding;
                if (binding10 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                // The checkboxes go in this order: amplitude, count, space, width, sequence.
                PulseStoConfig pulseStoConfig = new PulseStoConfig(checked, checked2, checked3, checked4, binding10.checkSequence.isChecked());
                StimulationOut stimulationOutZero = StimulationOut.Companion.getZERO();
                // Index 0 is radial, 1 is median and 2 is ulnar, the same positions
                // PulseParamStateCollector writes back into these fields.
                byte[] pulseCounts = new byte[3];
                PulseParamBinding binding11 = activity.binding;
                if (binding11 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputEditText textInputEditText = binding11.radialCount;
                // The cast to byte keeps only the low 8 bits. For example, 15 stays 15, 200
                // becomes -56 and 300 becomes 44.
                pulseCounts[0] = (byte) PulseParamActivity.readInt(textInputEditText);
                PulseParamBinding binding12 = activity.binding;
                if (binding12 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputEditText textInputEditText2 = binding12.medianCount;
                pulseCounts[1] = (byte) PulseParamActivity.readInt(textInputEditText2);
                PulseParamBinding binding13 = activity.binding;
                if (binding13 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputEditText textInputEditText3 = binding13.ulnarCount;
                pulseCounts[2] = (byte) PulseParamActivity.readInt(textInputEditText3);
                PulseParamBinding binding14 = activity.binding;
                if (binding14 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputEditText textInputEditText4 = binding14.pulseSpace;
                // Spacing and width are kept as full ints, unlike the three counts.
                int pulseSpace = PulseParamActivity.readInt(textInputEditText4);
                PulseParamBinding binding15 = activity.binding;
                if (binding15 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputEditText textInputEditText5 = binding15.pulseWidth;
                // The output part starts as StimulationOut's ZERO value; only the counts, spacing
                // and width come from the form.
                StimParameters stimParameters = new StimParameters(stimulationOutZero, pulseCounts, pulseSpace, PulseParamActivity.readInt(textInputEditText5));
                PulseParamBinding binding16 = activity.binding;
                if (binding16 == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                // The enable flag is read after StimParameters is built and is passed to both
                // coroutines separately.
                boolean checked5 = binding16.checkStoEnabled.isChecked();
                PulseParamViewModel viewModel = activity.getViewModel();
                f4.i_2.y(m2.f_2.w(viewModel), null, 0, new StoreStimConfigCoroutine(viewModel, pulseStoConfig, checked5, stimParameters, null), 3);
                // The key is read from the view model at click time and goes only to the apply
                // coroutine; both coroutines get the same config, flag and parameters.
                String key = activity.getViewModel().key;
                f4.i_2.y(e2.i0_2.u(activity), null, 0, new ApplyStimConfigCoroutine(activity, key, checked5, pulseStoConfig, stimParameters, null), 3);

                m2.f_2.L(R.string.settings_saved, null);

                com.bumptech.glide.d_2.y("PulsePramActivity", "Save simulation parameters: " + stimParameters + ", " + pulseStoConfig);
                break;
            }
        }
    }
}
