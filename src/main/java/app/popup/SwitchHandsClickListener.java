/*
 * Click handler for SwitchHandsPopup. Index 0 runs the popup's confirmListener, when one is set,
 * and then calls e(); any other index only calls e().
 */
package app.popup;

import android.view.View;

public final class SwitchHandsClickListener implements View.OnClickListener {
    public final int index;
    public final SwitchHandsPopup popup;

    public SwitchHandsClickListener(SwitchHandsPopup switchHandsPopup, int i) {
        this.index = i;
        this.popup = switchHandsPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        SwitchHandsPopup switchHandsPopup = this.popup;
        switch (i) {
            case 0:
                // confirmListener is a public, mutable field that nothing here assigns, so it may
                // still be null.
                View.OnClickListener onClickListener = switchHandsPopup.confirmListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                switchHandsPopup.e();
                return;
            default:
                switchHandsPopup.e();
                return;
        }
    }
}
