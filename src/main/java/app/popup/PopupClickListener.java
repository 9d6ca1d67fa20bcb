/*
 * Handles both buttons of an ErrorPopup: mode 0 acts as confirm and any other mode as cancel. Each
 * click first dismisses the owning popup. It then forwards the same view to the owner's
 * onConfirmClick or onCancelClick, if one is set, and finally writes a log line tagged ErrorPopup.
 */
package app.popup;

import android.view.View;

/**
 * Click listener for the error popup buttons.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final ErrorPopup owner;

    public PopupClickListener(ErrorPopup popup, int mode) {
        this.mode = mode;
        this.owner = popup;
    }


    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ErrorPopup owner = this.owner;
        switch (mode) {
            case 0:
                x4.a_2.r("this$0", owner);
                owner.dismiss();
                View.OnClickListener confirmListener = owner.onConfirmClick;
                // Either owner listener may be null, in which case the click only dismisses the
                // popup and logs.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                com.bumptech.glide.d_2.y("ErrorPopup", "User click confirm button to recover error");
                return;
            default:
                x4.a_2.r("this$0", owner);
                owner.dismiss();
                View.OnClickListener cancelListener = owner.onCancelClick;
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                com.bumptech.glide.d_2.y("ErrorPopup", "User click cancel button to stop treatment");
        }
    }
}
