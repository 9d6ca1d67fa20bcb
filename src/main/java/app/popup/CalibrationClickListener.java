/*
 * Click handler shared by the three calibration popup buttons; the action code given at
 * construction picks which flags go to the popup's callback once the popup is dismissed.
 */
package app.popup;

import android.view.View;

public final class CalibrationClickListener implements View.OnClickListener {
    public final int action;
    public final CalibrationPopup owner;

    public CalibrationClickListener(CalibrationPopup calibrationPopup, int i) {
        this.action = i;
        this.owner = calibrationPopup;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        CalibrationPopup calibrationPopup = this.owner;
        // Code 0 reports (false, false, false), code 1 reports (true, false, false), and any other
        // code reports (true, true, false); each path calls onDismissed before the callback.
        switch (i) {
            case 0:
                x4.a_2.r("this$0", calibrationPopup);
                calibrationPopup.onDismissed();
                calibrationPopup.callback.onResult(false, false, false);
                return;
            case 1:
                x4.a_2.r("this$0", calibrationPopup);
                calibrationPopup.onDismissed();
                calibrationPopup.callback.onResult(true, false, false);
                return;
            default:
                x4.a_2.r("this$0", calibrationPopup);
                calibrationPopup.onDismissed();
                calibrationPopup.callback.onResult(true, true, false);
                return;
        }
    }
}
