/*
 * Click handler for LogoutPopup buttons: code 0 only dismisses, while any other code first
 * forwards the click to the popup's confirmListener and then dismisses.
 */
package app.popup;

import android.view.View;

public final class PopupButtonListener implements View.OnClickListener {
    public final int action;
    public final LogoutPopup owner;

    public PopupButtonListener(LogoutPopup logoutPopup, int i) {
        this.action = i;
        this.owner = logoutPopup;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LogoutPopup logoutPopup = this.owner;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", logoutPopup);
                logoutPopup.onDismissed();
                return;
            default:
                x4.a_2.r("this$0", logoutPopup);
                // The forward happens before onDismissed is called.
                logoutPopup.confirmListener.onClick(view);
                logoutPopup.onDismissed();
                return;
        }
    }
}
