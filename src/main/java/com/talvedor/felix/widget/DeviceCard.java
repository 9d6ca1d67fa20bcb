/*
 * Inflates a device card, binds its child views and keeps the device's state (hand, battery,
 * address, stimulation flag and three output values) in fields whose setters also refresh the
 * matching views. The constructor wires clicks on the shadow layout, the manage button and the
 * show-more button through DebouncedClickListener wrappers. setStimulationEnable and
 * setStimulationOut both end in updateValues. It shows the stored outputs only while stimulation
 * is on and zeros otherwise, so the two setters can be called in either order.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import bindings.DeviceCardBinding;

import callbacks.ActionCallback;

import checks.Checks;

import app.crypto.DebouncedClickListener;

import com.bumptech.glide.d_2;
import com.talvedor.felix.R;
import com.lihang.ShadowLayout;

import e2.MapBuilders;

import app.log.LogHolder;

import app.device2.ResultUtils;

import app.util.CoroutineUtils;

import widgets.CardListener;
import app.popup.DeviceCardClickListener;

import java.util.Arrays;
import java.util.Locale;

public final class DeviceCard extends ConstraintLayout {
    public final DeviceCardBinding binding;
    public CardListener listener;
    public View.OnClickListener showMoreListener;
    /**
     * The constructor sets this to -1, meaning no hand yet. setHand stores any value but only
     * writes the hand label for values of 0 and up.
     */
    public int hand;
    /**
     * Only the synchronized getter and setter read and write this field, so those two calls lock
     * on the card.
     */
    public boolean stimulationEnable;
    /**
     * Holds the last value passed to setShame; true means the treatment data group is hidden.
     */
    public boolean treatmentHidden;
    /**
     * Stays the empty string until setDeviceAddress is called; that setter rejects null.
     */
    public String deviceAddress = "";
    public double battery;
    /**
     * One output value per data column, in the order radial, median, ulnar. It is stored even
     * while stimulation is off, so the values appear as soon as it is switched on.
     */
    public int[] stimulationOut;

    public DeviceCard(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        Checks.checkNotNullParameter("context", context);
        // Inflated with attachToRoot false and then added by hand, so v is the layout's own root,
        // which the binding below casts to ConstraintLayout.
        final var v = LayoutInflater.from(context).inflate(R.layout.widget_device_card, this, false);
        addView(v);
        // Every child view is required; the first missing one is reported by its resource name.
        int missingId = R.id.btn_manage_device;
        var btnManageDevice = (AppCompatButton) CoroutineUtils.findView(v, R.id.btn_manage_device);
        if (btnManageDevice != null) {
            missingId = R.id.btn_show_more;
            var btnShowMore = (AppCompatImageButton) CoroutineUtils.findView(v, R.id.btn_show_more);
            if (btnShowMore != null) {
                missingId = R.id.ic_watch;
                // ic_watch is only checked for presence and is not kept in the binding; the same
                // goes for treatment_data below.
                if ((ImageView) CoroutineUtils.findView(v, R.id.ic_watch) != null) {
                    missingId = R.id.shadow_op;
                    var shadowOp = (ShadowLayout) CoroutineUtils.findView(v, R.id.shadow_op);
                    if (shadowOp != null) {
                        missingId = R.id.stim_switch;
                        var stimSwitch = (ImageView) CoroutineUtils.findView(v, R.id.stim_switch);
                        if (stimSwitch != null) {
                            missingId = R.id.treatment_data;
                            if ((LinearLayoutCompat) CoroutineUtils.findView(v, R.id.treatment_data) != null) {
                                missingId = R.id.treatment_data_group;
                                var treatmentDataGroup = (Group) CoroutineUtils.findView(v, R.id.treatment_data_group);
                                if (treatmentDataGroup != null) {
                                    missingId = R.id.tv_battery;
                                    var tvBattery = (TextView) CoroutineUtils.findView(v, R.id.tv_battery);
                                    if (tvBattery != null) {
                                        missingId = R.id.tv_hand;
                                        var tvHand = (TextView) CoroutineUtils.findView(v, R.id.tv_hand);
                                        if (tvHand != null) {
                                            missingId = R.id.tv_instruction;
                                            var tvInstruction = (AppCompatTextView) CoroutineUtils.findView(v,
                                                    R.id.tv_instruction);
                                            if (tvInstruction != null) {
                                                missingId = R.id.tv_median_data;
                                                var tvMedianData = (TextView) CoroutineUtils.findView(v, R.id.tv_median_data);
                                                if (tvMedianData != null) {
                                                    missingId = R.id.tv_radial_data;
                                                    var tvRadialData = (TextView) CoroutineUtils.findView(v, R.id.tv_radial_data);
                                                    if (tvRadialData != null) {
                                                        missingId = R.id.tv_status;
                                                        var tvStatus = (AppCompatTextView) CoroutineUtils.findView(v,
                                                                R.id.tv_status);
                                                        if (tvStatus != null) {
                                                            missingId = R.id.tv_treatment_data_title;
                                                            var tvTreatmentDataTitle = (AppCompatTextView) CoroutineUtils.findView(v,
                                                                    R.id.tv_treatment_data_title);
                                                            if (tvTreatmentDataTitle != null) {
                                                                missingId = R.id.tv_ulnar_data;
                                                                var tvUlnarData = (TextView) CoroutineUtils.findView(v,
                                                                        R.id.tv_ulnar_data);
                                                                if (tvUlnarData != null) {
                                                                    missingId = R.id.wave;
                                                                    var wave = (WaveView) CoroutineUtils.findView(v, R.id.wave);
                                                                    if (wave != null) {
                                                                        // The binding is built only once every lookup has
                                                                        // succeeded, which is the only path on which the
                                                                        // final field gets assigned.
                                                                        binding = new DeviceCardBinding((ConstraintLayout) v, btnManageDevice,
                                                                                btnShowMore, shadowOp, stimSwitch, treatmentDataGroup, tvBattery,
                                                                                tvHand, tvInstruction, tvMedianData, tvRadialData, tvStatus,
                                                                                tvTreatmentDataTitle, tvUlnarData, wave);
                                                                        // The card area and the manage button ignore repeat
                                                                        // clicks within 500 ms. The show-more button below
                                                                        // uses DebouncedClickListener's one-argument
                                                                        // constructor instead.
                                                                        shadowOp.setOnClickListener(new DebouncedClickListener(
                                                                                new DeviceCardClickListener(this, 0), 500L));
                                                                        btnManageDevice.setOnClickListener(new DebouncedClickListener(
                                                                                new ActionCallback(context, 6, this), 500L));
                                                                        d_2.N(tvTreatmentDataTitle);
                                                                        d_2.M(tvTreatmentDataTitle, PADDING_SMALL, PADDING_LARGE);
                                                                        btnShowMore.setOnClickListener(new DebouncedClickListener(
                                                                                new DeviceCardClickListener(this, 1)));
                                                                        // These defaults are set last. hand -1 means no hand
                                                                        // label is written until setHand gets a non-negative
                                                                        // value. Three zeros give updateValues a full array
                                                                        // before any setStimulationOut call.
                                                                        hand = -1;
                                                                        stimulationOut = new int[]{0, 0, 0};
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
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns the id into its full
        // resource name for the exception message.
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final synchronized boolean getStimulationEnable() {
        return stimulationEnable;
    }

    /**
     * Stores the raw double. The label shows the result of LogHolder.roundBattery formatted
     * through the R.string.battery template.
     */
    public final void setBattery(double battery) {
        this.battery = battery;
        binding.tvBattery.setText(getContext().getString(R.string.battery, LogHolder.roundBattery(battery)));
    }

    public final int[] getStimulationOut() {
        return stimulationOut;
    }

    public final void setDeviceAddress(String deviceAddress) {
        Checks.checkNotNullParameter("<set-?>", deviceAddress);
        this.deviceAddress = deviceAddress;
    }

    /**
     * hidden true hides the treatment data group, false shows it; the group's visibility is always
     * the opposite of treatmentHidden.
     */
    public final void setShame(boolean hidden) {
        treatmentHidden = hidden;
        CoroutineUtils.setVisible(binding.treatmentDataGroup, !treatmentHidden);
    }

    /**
     * A negative hand is stored but leaves the hand label showing whatever it showed before.
     */
    public final void setHand(int hand) {
        this.hand = hand;
        if (hand < 0) return;
        binding.tvHand.setText(ResultUtils.formatHand(hand, true));
    }

    /**
     * Switches the whole card between on and off: the status and instruction texts, the wave, the
     * stim switch icon (shown only when off) and the three values (stored outputs when on, zeros
     * when off). When off, the wave is INVISIBLE rather than GONE, so it keeps its layout space.
     * The view updates run inside the lock, so like any view change this belongs on the UI thread.
     */
    public final synchronized void setStimulationEnable(boolean isStimulationEnabled) {
        stimulationEnable = isStimulationEnabled;
        binding.tvStatus.setText(getContext().getString(isStimulationEnabled ? R.string.stimulation_on : R.string.stimulation_off));
        binding.tvInstruction.setText(getContext().getString(isStimulationEnabled ? R.string.click_to_stop : R.string.click_to_start));
        if (isStimulationEnabled) {
            binding.wave.setVisibility(View.VISIBLE);
        } else {
            binding.wave.setVisibility(View.INVISIBLE);
        }
        CoroutineUtils.setVisible(binding.stimSwitch, !isStimulationEnabled);
        updateValues(isStimulationEnabled ? stimulationOut : new int[]{0, 0, 0});
    }

    public final CardListener getListener() {
        return this.listener;
    }

    public final String getDeviceAddress() {
        return deviceAddress;
    }

    public final View.OnClickListener getShowMoreListener() {
        return showMoreListener;
    }

    public final double getBattery() {
        return battery;
    }

    public final void setListener(CardListener listener) {
        this.listener = listener;
    }

    public final int getHand() {
        return hand;
    }

    /**
     * Writes values[0], [1] and [2] into the radial, median and ulnar texts, each divided by 1000
     * and shown with one decimal in the default locale. For example, 1234 becomes "1.2" ("1,2"
     * where the locale uses a comma) and 0 becomes "0.0". An array shorter than three leaves the
     * texts unchanged, and entries past index 2 are ignored.
     */
    public final void updateValues(int[] values) {
        if (values.length < 3) return;
        var mDataList = new TextView[]{binding.tvRadialData, binding.tvMedianData, binding.tvUlnarData};
        for (var i = 0; i < 3; i++) {
            final Object[] obj = new Object[1];
            // The cast to double comes before the division. In int arithmetic 1234 / 1000 would
            // give 1 and lose the decimal.
            obj[0] = ((double) values[i]) / 1000;
            String format = String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(obj, 1));
            Checks.checkNotNullExpressionValue("format(...)", format);
            mDataList[i].setText(format);
        }
    }

    public final void setShowMoreListener(View.OnClickListener onClickListener) {
        this.showMoreListener = onClickListener;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show whenever the values
     * are next redrawn. While stimulation is off the texts stay at zero.
     */
    public final void setStimulationOut(int[] iArr) {
        Checks.checkNotNullParameter("value", iArr);
        this.stimulationOut = iArr;
        updateValues(!stimulationEnable ? new int[]{0, 0, 0} : iArr);
    }

    /**
     * Both sizes are computed once at class load through MapBuilders.toPx and truncated by the int
     * cast. They are the two size arguments of d_2.M on the treatment title.
     */
    public static final int PADDING_SMALL = (int) MapBuilders.toPx(8.0f);
    public static final int PADDING_LARGE = (int) MapBuilders.toPx(12.0f);
}
