/*
 * Handles the two DfuStartPopup buttons by action code. Code 0 only calls e() on the popup. Any
 * other code calls e() and then forwards the same click to the popup's continueListener if one is
 * set.
 */
package app.firmware.dfu;

import android.view.View;

public final class PopupButtonClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final DfuStartPopup popup;

    public PopupButtonClickListener(DfuStartPopup dfuStartPopup, int i) {
        this.action = i;
        this.popup = dfuStartPopup;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        DfuStartPopup dfuStartPopup = this.popup;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", dfuStartPopup);
                dfuStartPopup.e();
                return;
            default:
                x4.a_2.r("this$0", dfuStartPopup);
                dfuStartPopup.e();
                // continueListener is read at click time, so a listener assigned after the popup
                // was built is still used.
                View.OnClickListener onClickListener = dfuStartPopup.continueListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
        }
    }
}
