/*
 * Long-click handler whose kind decides what target is: kind 0 casts it to LoginActivity and opens
 * a PhoneInfoPopup, while any other kind casts it to CalibrationPopup, gives haptic feedback,
 * dismisses it and reports through its callback.
 */
package app.flow;

import android.view.View;

import app.context.AppContext;
import app.popup.CalibrationPopup;
import app.popup.PhoneInfoPopup;

import com.talvedor.felix.ui.LoginActivity;

import x4.a_2;

public final class LoginLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final Object target;

    public LoginLongClickListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch(this.kind) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity)this.target;
                AppContext appContext = LoginActivity.Companion;
                a_2.r("this$0", loginActivity);
                new PhoneInfoPopup(loginActivity).q();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
            default: {
                CalibrationPopup calibrationPopup = (CalibrationPopup)this.target;
                int defaultMode = CalibrationPopup.DEFAULT_MODE;
                a_2.r("this$0", calibrationPopup);
                // 0 and 2 are HapticFeedbackConstants.LONG_PRESS and FLAG_IGNORE_GLOBAL_SETTING,
                // so the feedback plays even when the system setting turns haptics off.
                v.performHapticFeedback(0, 2);
                calibrationPopup.onDismissed();
                calibrationPopup.callback.onChanged(true, true, true);
                return true;
            }
        }
    }
}
