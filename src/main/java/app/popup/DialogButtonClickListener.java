/*
 * Click handler for CalibrationValuePopup. Action 0 only dismisses; any other action calls the
 * popup's listener and then dismisses.
 */
package app.popup;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * 0 is a plain dismiss, and every other value takes the listener path.
     */
    public final int action;
    public final CalibrationValuePopup popup;

    public DialogButtonClickListener(CalibrationValuePopup calibrationValuePopup, int action) {
        this.action = action;
        this.popup = calibrationValuePopup;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        CalibrationValuePopup calibrationValuePopup = this.popup;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", calibrationValuePopup);
                calibrationValuePopup.onDismissed();
                return;
            default:
                x4.a_2.r("this$0", calibrationValuePopup);
                // The listener runs before dismissal; if a() throws, onDismissed is never reached.
                calibrationValuePopup.listener.a();
                calibrationValuePopup.onDismissed();
                return;
        }
    }
}
