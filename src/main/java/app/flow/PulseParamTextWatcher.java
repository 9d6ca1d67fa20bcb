/*
 * Checks the pulse parameter fields as they are edited, with one watcher per field picked by
 * index. Index 0 handles pulse spacing itself. It parses the text and marks the layout with a
 * one-space error when parsing fails or the value is outside StimLimits.pulseSpaceRange. It also
 * shows the derived frequency. Indices 1, 2 and 3, and any other value, hand off to
 * PulseParamActivity.validateRange for the width, radial, median and ulnar layouts. Width uses
 * pulseWidthRange; all three counts share pulseCountRange.
 */
package app.flow;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvedor.felix.ui.PulseParamActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Locale;

import app.config.StimLimits;
import app.ui2.PulseParamBinding;

public final class PulseParamTextWatcher implements TextWatcher {
    public final int index;
    public final PulseParamActivity activity;

    public PulseParamTextWatcher(PulseParamActivity pulseParamActivity, int i) {
        index = i;
        activity = pulseParamActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String str2;
        PulseParamBinding binding;
        switch (index) {
            case 0: {
                Number number;
                try {
                    // String.valueOf turns a null Editable into "null", which fails to parse like
                    // blank or non-numeric text such as "" or "12a".
                    number = Integer.valueOf(Integer.parseInt(String.valueOf(editable)));
                } catch (NumberFormatException unused) {
                    PulseParamBinding binding3 = activity.binding;
                    if (binding3 == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    // A single space is set as the error text, and the frequency label then shows
                    // "-" because no spacing value is known.
                    binding3.layoutPulseSpace.setError(" ");
                    PulseParamBinding binding4 = activity.binding;
                    if (binding4 == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    binding4.textFrequency.setText("-");

                    number = null;
                }
                if (number != null) {
                    int intValue = number.intValue();
                    PulseParamBinding binding5 = activity.binding;
                    if (binding5 == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    TextInputLayout textInputLayout = binding5.layoutPulseSpace;
                    p7.a_2 intRange = StimLimits.pulseSpaceRange;
                    // Both bounds are inclusive: only values below a or above b get the error, and
                    // a null error clears it.
                    if (intValue < intRange.a || intValue > intRange.b) {
                        str2 = " ";
                    } else {
                        str2 = null;
                    }
                    textInputLayout.setError(str2);
                    PulseParamBinding binding6 = activity.binding;
                    if (binding6 == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    // Pulse spacing is in microseconds; show the resulting frequency
                    String str4 = String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(1000000.0f / intValue)}, 1));
                    binding6.textFrequency.setText(str4.concat(" Hz"));
                }
                break;
            }
            case 1:
                binding = activity.binding;
                if (binding == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputLayout textInputLayout2 = binding.layoutPulseWidth;
                // Width is checked against pulseWidthRange; the count cases below all use
                // pulseCountRange.
                PulseParamActivity.validateRange(activity, editable, textInputLayout2, StimLimits.pulseWidthRange);
                break;
            case 2:
                binding = activity.binding;
                if (binding == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputLayout textInputLayout3 = binding.layoutRadialCount;
                PulseParamActivity.validateRange(activity, editable, textInputLayout3, StimLimits.pulseCountRange);
                break;
            case 3:
                binding = activity.binding;
                if (binding == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputLayout textInputLayout4 = binding.layoutMedianCount;
                PulseParamActivity.validateRange(activity, editable, textInputLayout4, StimLimits.pulseCountRange);
                break;
            // Any index above 3 or below 0 lands here and checks the ulnar count.
            default:
                binding = activity.binding;
                if (binding == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                TextInputLayout textInputLayout5 = binding.layoutUlnarCount;
                PulseParamActivity.validateRange(activity, editable, textInputLayout5, StimLimits.pulseCountRange);
                break;
        }
    }

    /**
     * Only afterTextChanged does any work; this callback and onTextChanged are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
