/*
 * Next and back handler for DailySummaryPopup paging. Code 0 moves currentIndex forward by one up
 * to lastIndex, or dismisses once it is already there; any other code moves back by one but not
 * below 0. After each move it calls showNotification with the new index and then bindNotification.
 */
package app.popup;

import android.view.View;

public final class StepperClickListener implements View.OnClickListener {
    public final int action;
    public final DailySummaryPopup owner;

    public StepperClickListener(DailySummaryPopup dailySummaryPopup, int i) {
        this.action = i;
        this.owner = dailySummaryPopup;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        DailySummaryPopup dailySummaryPopup = this.owner;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", dailySummaryPopup);
                int i2 = dailySummaryPopup.currentIndex;
                int i3 = dailySummaryPopup.lastIndex;
                // Example: currentIndex 2 with lastIndex 4 moves to 3, while currentIndex 4 with
                // lastIndex 4 dismisses instead.
                if (i2 < i3) {
                    if (i3 > (i2 + 1)) {
                        i3 = i2 + 1;
                    }
                    dailySummaryPopup.currentIndex = i3;
                    dailySummaryPopup.showNotification(i3);
                    dailySummaryPopup.bindNotification();
                } else {
                    dailySummaryPopup.onDismissed();
                }
                return;
            default:
                x4.a_2.r("this$0", dailySummaryPopup);
                int i4 = dailySummaryPopup.currentIndex - 1;
                // At index 0, back stays at 0 but still calls showNotification and
                // bindNotification.
                if (i4 <= 0) {
                    i4 = 0;
                }
                dailySummaryPopup.currentIndex = i4;
                dailySummaryPopup.showNotification(i4);
                dailySummaryPopup.bindNotification();
                return;
        }
    }
}
