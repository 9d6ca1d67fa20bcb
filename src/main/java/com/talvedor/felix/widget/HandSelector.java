/*
 * Lets the user pick the left or right hand for a watch through two radio buttons in a RadioGroup,
 * and shows the watch name on a background chosen by setCN. Touches are screened in
 * onInterceptTouchEvent before the radio buttons see them. While inStim is set, every new touch is
 * blocked with a tip. While needPassword is set, touching the other hand opens a PasswordPopup
 * instead of changing the selection. The left field, set through updateHandSelection or setLeft,
 * tells onInterceptTouchEvent which button is current.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;

import app.ui2.LayoutBinding;

import callbacks.ActionCallback;

import checks.Checks;

import com.bumptech.glide.f_2;
import com.talvedor.felix.R;

import app.util.CoroutineUtils;

import app.popup.CheckedTextStyleListener;
import app.popup.HandSelectorCheckListener;
import widgets.HandSelectorListener;
import app.popup.PasswordPopup;

public final class HandSelector extends ConstraintLayout {
    public final LayoutBinding binding;
    public String address = "";
    public String deviceName = "";
    /**
     * Null until set. Null and false both make onInterceptTouchEvent treat the right button as the
     * current one.
     */
    public Boolean left;
    /**
     * While true, onInterceptTouchEvent blocks every touch that starts on this view.
     */
    public boolean inStim;
    /**
     * While true, switching hands by touch has to go through the password popup.
     */
    public boolean needPassword;
    public HandSelectorListener listener;

    public HandSelector(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        Checks.checkNotNullParameter("context", context);
        final var v = LayoutInflater.from(context).inflate(R.layout.widget_hand_selector, this, false);
        addView(v);
        // Every child view is required; the first missing one is reported by its resource name.
        int missingId = R.id.icon_watch;
        var iconWatch = (ImageView) CoroutineUtils.findView(v, R.id.icon_watch);
        if (iconWatch != null) {
            missingId = R.id.rb_left;
            var rbLeft = (RadioButton) CoroutineUtils.findView(v, R.id.rb_left);
            if (rbLeft != null) {
                missingId = R.id.rb_right;
                var rbRight = (RadioButton) CoroutineUtils.findView(v, R.id.rb_right);
                if (rbRight != null) {
                    missingId = R.id.rg_hands;
                    var rgHands = (RadioGroup) CoroutineUtils.findView(v, R.id.rg_hands);
                    if (rgHands != null) {
                        missingId = R.id.tv_connect_status;
                        var tvConnectStatus = (RadioButton) CoroutineUtils.findView(v, R.id.tv_connect_status);
                        if (tvConnectStatus != null) {
                            missingId = R.id.tv_watch_name;
                            var tvWatchName = (TextView) CoroutineUtils.findView(v, R.id.tv_watch_name);
                            if (tvWatchName != null) {
                                binding = new LayoutBinding((ConstraintLayout) v, iconWatch, rbLeft, rbRight, rgHands,
                                        tvConnectStatus, tvWatchName, 1);
                                // The group listener reacts to selection changes. One shared
                                // CheckedTextStyleListener handles each button's own checked-state
                                // changes.
                                rgHands.setOnCheckedChangeListener(new HandSelectorCheckListener(this));
                                var checkedListener = new CheckedTextStyleListener();
                                rbLeft.setOnCheckedChangeListener(checkedListener);
                                rbRight.setOnCheckedChangeListener(checkedListener);
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only stores the value; unlike updateHandSelection it doesn't check any radio button.
     */
    public final void setLeft(Boolean bool) {
        this.left = bool;
    }

    public final void setCN(boolean isCN) {
        // true picks the hand_selector_bg background and false the hand_selector_en_bg one.
        binding.getRootLayout().setBackgroundResource(isCN ? R.mipmap.hand_selector_bg : R.mipmap.hand_selector_en_bg);
    }

    public final void setAddress(String address) {
        Checks.checkNotNullParameter("<set-?>", address);
        this.address = address;
    }

    public final void setDeviceName(String deviceName) {
        Checks.checkNotNullParameter("value", deviceName);
        this.deviceName = deviceName;
        ((TextView) binding.tvWatchName).setText(deviceName);
    }

    public final boolean getNeedPassword() {
        return this.needPassword;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final HandSelectorListener getListener() {
        return listener;
    }

    public final String getAddress() {
        return address;
    }

    public final boolean getInStim() {
        return inStim;
    }

    public final void setListener(HandSelectorListener listener) {
        this.listener = listener;
    }

    public final void setInStim(boolean inStim) {
        this.inStim = inStim;
    }

    /**
     * Does nothing when left already equals isLeft, so repeat calls don't check a button again.
     * While left is null no value matches, so a button is checked. Checking a button inside the
     * RadioGroup notifies the HandSelectorCheckListener set in the constructor.
     */
    public final void updateHandSelection(boolean isLeft) {
        if (Checks.areEqual(left, isLeft)) return;
        left = isLeft;
        ((RadioButton) (isLeft ? binding.rbLeft : binding.rbRight)).setChecked(true);
    }

    public final void setNeedPassword(boolean required) {
        this.needPassword = required;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is screened. Returning true for it takes the whole gesture away from
        // the child views, so the radio buttons never see it.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (inStim) {
                Context context = getContext();
                // When the context isn't a BaseActivity, showTip gets null for the activity.
                var activity = (context instanceof BaseActivity) ? (BaseActivity) context : null;
                CoroutineUtils.showTip(R.string.stop_stim_when_switch_hands, activity);
                return true;
            }
            // Without a password requirement the touch gets the default handling and the radio
            // buttons behave normally.
            if (!needPassword) return super.onInterceptTouchEvent(event);

            var options = new RadioButton[]{(RadioButton) binding.rbLeft, (RadioButton) binding.rbRight};
            RadioButton newCheckBtn = null;
            // Picks the first of the two buttons for which f_2.t returns true with this event. If
            // neither does, the touch is consumed and nothing changes.
            for (var btn : options) {
                if (f_2.t(btn, event)) {
                    newCheckBtn = btn;
                    break;
                }
            }
            if (newCheckBtn == null) return true;
            // The current button is rbLeft only when left is true; false or null gives rbRight.
            var currCheckBtn = (RadioButton) (Checks.areEqual(left, true) ? binding.rbLeft : binding.rbRight);
            Checks.checkNotNull(currCheckBtn);
            // A touch on the hand already selected is consumed silently. A touch on the other hand
            // opens the password popup with an ActionCallback holding this view and the touched
            // button. The radio selection itself isn't changed here.
            if (!Checks.areEqual(newCheckBtn, currCheckBtn)) {
                Context context = getContext();
                Checks.checkNotNullExpressionValue("getContext(...)", context);
                new PasswordPopup(context, new ActionCallback(this, 7, newCheckBtn), null, null, 12).show();
            }
            return true;
        }
        // Every action other than ACTION_DOWN, and a null event, falls through to the default
        // handling.
        return super.onInterceptTouchEvent(event);
    }

    public static final int DEFAULT_STATE = View.VISIBLE;
}
