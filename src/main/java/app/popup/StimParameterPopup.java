/*
 * Shows live stimulation parameters for one device address: amplitude and pulse count for the
 * radial, median and ulnar nerves, plus pulse spacing and width. j launches ConfigSyncCoroutine. k
 * finds every view and then starts six coroutines on the activity's lifecycle scope, each handed
 * this popup. The static update methods write into the binding, so k must have run before any of
 * them. Each update prints "0" while isInStimulation is false. Count, space and width also print a
 * tolerance range, but only when the value is positive and the matching flag on stimConfig is set.
 */
package app.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import app.base.ManagedPopup;
import app.ble.BleViewModel;
import app.device2.PulseRecord;
import app.device2.ResultUtils;
import app.dispatch.StringResources;
import app.ui2.StimParameterBinding;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.DeviceState;
import com.talvedor.felix.bean.StimulationOut;
import com.talvedor.felix.ui.MainActivity;

import e2.MapBuilders;
import ranges.Range;
import app.config.StimLimits;
import app.util.CoroutineUtils;

import java.util.Map;

import kotlin.coroutines.Continuation;

public final class StimParameterPopup extends ManagedPopup {
    public final String address;
    public StimParameterBinding binding;
    /**
     * Public and non-final; the update methods here only read getCount, getSpace and getWidth from
     * it.
     */
    public PulseRecord stimConfig;
    public final BleViewModel viewModel;

    public StimParameterPopup(MainActivity mainActivity, String address, BleViewModel bleViewModel) {
        super(mainActivity);
        this.address = address;
        this.viewModel = bleViewModel;
        // count, space and width on this record decide whether the show methods print a range.
        this.stimConfig = new PulseRecord(address, true, true, true, true, false, true);
        o(R.layout.popup_stim_parameter);
        setOutSideDismiss(true);
    }

    public static final void updateAmplitudes(StimParameterPopup popup, StimulationOut out) {
        StimParameterBinding binding = popup.binding;
        // The views run radial, median, ulnar, matching indexes 0, 1 and 2 of out.toIntArray(),
        // which is called again on each pass.
        TextView[] views = {binding.ampRadial, binding.ampMedian, binding.ampUlnar};
        for (int i = 0; i < views.length; i++) {
            // isInStimulation is checked on every pass; while it is false, out is never read.
            views[i].setText(popup.isInStimulation() ? String.valueOf(out.toIntArray()[i]) : "0");
        }
    }

    public static final void updatePulseValues(StimParameterPopup popup, byte[] counts) {
        StimParameterBinding binding = popup.binding;
        // counts is read by index: counts[0] goes to radial, [1] to median and [2] to ulnar, so
        // the array needs at least three entries while stimulating.
        AppCompatTextView[] views = {binding.cntRadial, binding.cntMedian, binding.cntUlnar};
        for (int i = 0; i < views.length; i++) {
            String text;
            if (popup.isInStimulation()) {
                p7.a_2 limits = StimLimits.pulseCountRange;
                byte count = counts[i];
                // Tolerance of at most 2 on each side, kept inside the limits
                int margin = count - limits.a;
                if (margin > 2) {
                    margin = 2;
                }
                int upper = limits.b - count;
                if (upper > 2) {
                    upper = 2;
                }
                if (margin > upper) {
                    margin = upper;
                }
                Range range = new Range(count - margin, count + margin);
                // counts[i] is a signed byte, so stored values from 0x80 up arrive negative and,
                // like 0, print without a range.
                text = formatWithRange(counts[i], range, popup.stimConfig.getCount());
            } else {
                text = "0";
            }
            views[i].setText(text);
        }
    }

    /**
     * space arrives as an int; the tolerance is computed on its reciprocal and then mapped back.
     */
    public static final void updatePulseSpace(StimParameterPopup popup, int space) {
        StimParameterBinding binding = popup.binding;
        String text;
        if (popup.isInStimulation()) {
            p7.a_2 limits = StimLimits.pulseFrequencyRange;
            Range range;
            // A spacing of 0 skips the division below and gets a 0-0 range, which formatWithRange
            // never prints because the value is not positive.
            if (space == 0) {
                range = new Range(0, 0);
            } else {
                // Tolerance of at most 50 around the frequency, converted back to a spacing
                float frequency = 1E06F / space;
                float margin = frequency - limits.a;
                if (margin > 50.0F) {
                    margin = 50.0F;
                }
                float upper = limits.b - frequency;
                if (upper > 50.0F) {
                    upper = 50.0F;
                }
                if (margin > upper) {
                    margin = upper;
                }
                // Both ends are turned back into spacings, so the lower frequency yields the first
                // and larger number. If limits.a is at most 950 and limits.b at least 1050, space
                // 1000 gives frequency 1000, margin 50, and a range of 1052 to 952 after the int
                // casts truncate.
                range = new Range((int) (1000000.0F / (frequency - margin)), (int) (1000000.0F / (frequency + margin)));
            }
            text = formatWithRange(space, range, popup.stimConfig.getSpace());
        } else {
            text = "0";
        }
        binding.pulseSpace.setText(text);
    }

    public static final void updatePulseWidth(StimParameterPopup popup, int width) {
        StimParameterBinding binding = popup.binding;
        String text;
        if (popup.isInStimulation()) {
            p7.a_2 limits = StimLimits.pulseWidthRange;
            // Tolerance of at most 50 on each side, kept inside the limits
            int margin = width - limits.a;
            if (margin > 50) {
                margin = 50;
            }
            int upper = limits.b - width;
            if (upper > 50) {
                upper = 50;
            }
            if (margin > upper) {
                margin = upper;
            }
            // With limits.a = 0 and limits.b = 1000, a width of 30 gives margin 30 and a range of
            // 0 to 60. A width of 300 gets the full 50 and a range of 250 to 350.
            text = formatWithRange(width, new Range(width - margin, margin + width), popup.stimConfig.getWidth());
        } else {
            text = "0";
        }
        binding.pulseWidth.setText(text);
    }

    /**
     * For value 2, range 1-3 and showRange true, it appends 2, a newline, "(1" and "-", then
     * passes 3 and ')' to appendEnd. A value of 0 or less, or showRange false, gives the value, a
     * newline and "(-)" instead.
     */
    public static String formatWithRange(int value, Range range, boolean showRange) {
        return value > 0 && showRange
                ? StringResources.appendEnd(new StringBuilder().append(value).append("\n(").append(range.first).append('-'), range.last, ')')
                : value + "\n(-)";
    }

    public final boolean isInStimulation() {
        // Reads the current value of deviceStatesFlow as a map keyed by device address; if there
        // is no entry for this address, the device counts as not stimulating.
        DeviceState deviceState = (DeviceState) ((Map) this.viewModel.deviceStatesFlow.getValue()).get(this.address);
        return deviceState != null && deviceState.isInStimulation();
    }

    @Override
    public final void j() {
        // Nothing is launched when d is not a LifecycleOwner.
        Activity activity = this.d;
        LifecycleOwner lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        if (lifecycleOwner != null) {
            ResultUtils.launch$default(MapBuilders.getLifecycleScope(lifecycleOwner), null, 0, new ConfigSyncCoroutine(this, null), 3);
        }
    }

    @Override
    public final void k(View view) {
        // i is updated before each lookup, so the exception at the end reports the first id that
        // could not be found.
        int i = R.id.amp_median;
        TextView textView = (TextView) CoroutineUtils.findChildViewById(view, R.id.amp_median);
        if (textView != null) {
            i = R.id.amp_radial;
            TextView textView2 = (TextView) CoroutineUtils.findChildViewById(view, R.id.amp_radial);
            if (textView2 != null) {
                i = R.id.amp_ulnar;
                TextView textView3 = (TextView) CoroutineUtils.findChildViewById(view, R.id.amp_ulnar);
                if (textView3 != null) {
                    i = R.id.cnt_median;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.cnt_median);
                    if (appCompatTextView != null) {
                        i = R.id.cnt_radial;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.cnt_radial);
                        if (appCompatTextView2 != null) {
                            i = R.id.cnt_ulnar;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.cnt_ulnar);
                            if (appCompatTextView3 != null) {
                                i = R.id.nerve_title;
                                // nerve_title and the four stim_ labels are only checked for
                                // presence; the binding keeps none of them.
                                if (CoroutineUtils.findChildViewById(view, R.id.nerve_title) != null) {
                                    i = R.id.pulse_space;
                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.pulse_space);
                                    if (appCompatTextView4 != null) {
                                        i = R.id.pulse_width;
                                        AppCompatTextView appCompatTextView5 = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.pulse_width);
                                        if (appCompatTextView5 != null) {
                                            i = R.id.stim_amplitude;
                                            if (CoroutineUtils.findChildViewById(view, R.id.stim_amplitude) != null) {
                                                i = R.id.stim_pulse_count;
                                                if (CoroutineUtils.findChildViewById(view, R.id.stim_pulse_count) != null) {
                                                    i = R.id.stim_pulse_space;
                                                    if (CoroutineUtils.findChildViewById(view, R.id.stim_pulse_space) != null) {
                                                        i = R.id.stim_pulse_width;
                                                        if (CoroutineUtils.findChildViewById(view, R.id.stim_pulse_width) != null) {
                                                            // The root view is cast to TableLayout, so the
                                                            // layout's root must be one. binding is assigned
                                                            // here, before any job starts, which the static
                                                            // update methods rely on.
                                                            this.binding = new StimParameterBinding((TableLayout) view, textView, textView2, textView3, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5);
                                                            Activity activity = this.d;
                                                            LifecycleOwner lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
                                                            if (lifecycleOwner != null) {
                                                                LifecycleCoroutineScope lifecycleScope = MapBuilders.getLifecycleScope(lifecycleOwner);
                                                                // All six jobs share one lifecycle scope and are
                                                                // handed this popup. If d is not a LifecycleOwner,
                                                                // the binding is still set but none of the jobs
                                                                // start.
                                                                ResultUtils.launch$default(lifecycleScope, null, 0, (scope, continuation) -> StateObserverJobKt.stateObserverJob(this, (Continuation) continuation), 3);
                                                                ResultUtils.launch$default(lifecycleScope, null, 0, (scope, continuation) -> new ZoneSyncJob(this).invoke((Continuation) continuation), 3);
                                                                ResultUtils.launch$default(lifecycleScope, null, 0, (scope, continuation) -> new DeviceSyncJob(this).invoke((Continuation) continuation), 3);
                                                                ResultUtils.launch$default(lifecycleScope, null, 0, (scope, continuation) -> new BillingSyncJob(this).invoke((Continuation) continuation), 3);
                                                                ResultUtils.launch$default(lifecycleScope, null, 0, (scope, continuation) -> PrimaryJobCoroutineKt.primaryJobCoroutine(this, (Continuation) continuation), 3);
                                                                ResultUtils.launch$default(lifecycleScope, null, 0, (scope, continuation) -> SecondaryJobCoroutineKt.secondaryJobCoroutine(this, (Continuation) continuation), 3);
                                                                return;
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
