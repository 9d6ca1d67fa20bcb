/*
 * Inflates the pulse-parameter screen and keeps its views as final fields: five numeric inputs, a
 * frequency label, six check boxes, and reset and save buttons. Each numeric input is a
 * TextInputLayout wrapper plus the edit text inside it. inflate creates the tree unattached, and
 * the private constructor fills every field once with a plain findViewById. The screen then reads
 * and writes its views only through these fields.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskToolbar;

/** The pulse-parameter screen's views (activity_pulse_param). */
public final class PulseParamBinding implements ViewBinding {
    public final LinearLayout root;
    public final FskToolbar toolbar;
    /**
     * Wrappers and edit texts come in matching pairs (radial, median and ulnar count, pulse space,
     * pulse width). The wrapper shows a hint or error, and the edit text inside it holds the typed
     * value.
     */
    public final TextInputLayout layoutRadialCount;
    public final TextInputLayout layoutMedianCount;
    public final TextInputLayout layoutUlnarCount;
    public final TextInputLayout layoutPulseSpace;
    public final TextInputLayout layoutPulseWidth;
    public final TextInputEditText radialCount;
    public final TextInputEditText medianCount;
    public final TextInputEditText ulnarCount;
    public final TextInputEditText pulseSpace;
    public final TextInputEditText pulseWidth;
    public final AppCompatTextView textFrequency;
    public final AppCompatCheckBox checkStoEnabled;
    public final AppCompatCheckBox checkAmplitude;
    public final AppCompatCheckBox checkCount;
    public final AppCompatCheckBox checkSpace;
    public final AppCompatCheckBox checkWidth;
    public final AppCompatCheckBox checkSequence;
    public final AppCompatButton btnReset;
    public final AppCompatButton btnSave;

    /**
     * Each findViewById result is cast to its field's type on assignment, so a view of another
     * class under that id throws ClassCastException here. An id absent from the layout leaves the
     * field null rather than throwing as MainBinding.find does.
     */
    private PulseParamBinding(View root) {
        this.root = (LinearLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
        layoutRadialCount = root.findViewById(R.id.layout_radial_count);
        layoutMedianCount = root.findViewById(R.id.layout_median_count);
        layoutUlnarCount = root.findViewById(R.id.layout_ulnar_count);
        layoutPulseSpace = root.findViewById(R.id.layout_pulse_space);
        layoutPulseWidth = root.findViewById(R.id.layout_pulse_width);
        radialCount = root.findViewById(R.id.radial_count);
        medianCount = root.findViewById(R.id.median_count);
        ulnarCount = root.findViewById(R.id.ulnar_count);
        pulseSpace = root.findViewById(R.id.pulse_space);
        pulseWidth = root.findViewById(R.id.pulse_width);
        textFrequency = root.findViewById(R.id.text_frequency);
        checkStoEnabled = root.findViewById(R.id.check_sto_enabled);
        checkAmplitude = root.findViewById(R.id.check_amplitude);
        checkCount = root.findViewById(R.id.check_count);
        checkSpace = root.findViewById(R.id.check_space);
        checkWidth = root.findViewById(R.id.check_width);
        checkSequence = root.findViewById(R.id.check_sequence);
        btnReset = root.findViewById(R.id.btn_reset);
        btnSave = root.findViewById(R.id.btn_save);
    }

    /**
     * The null parent keeps the inflated tree detached until the caller attaches getRoot().
     */
    public static PulseParamBinding inflate(LayoutInflater inflater) {
        return new PulseParamBinding(inflater.inflate(R.layout.activity_pulse_param, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
