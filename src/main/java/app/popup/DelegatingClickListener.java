package app.popup;

import android.view.View;

/**
 * Index 0 runs the popup's listener, if set, and then calls e(). Any other index only calls
 * e().
 */
public final class DelegatingClickListener implements View.OnClickListener {
    public final int index;
    public final ConfirmPopup popup;

    public DelegatingClickListener(ConfirmPopup confirmPopup, int i) {
        this.index = i;
        this.popup = confirmPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ConfirmPopup confirmPopup = this.popup;
        switch (i) {
            case 0:
                // listener must be a View.OnClickListener, or this cast fails.
                View.OnClickListener onClickListener = (View.OnClickListener) confirmPopup.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                confirmPopup.e();
                return;
            default:
                confirmPopup.e();
                return;
        }
    }
}
