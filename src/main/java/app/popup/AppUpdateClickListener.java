/*
 * Click handler for the update popup's two buttons, chosen by the action code. Code 0 dismisses
 * the popup; any other code starts installing the APK from the popup's updateUri through
 * UpdateManager.
 */
package app.popup;

import android.app.Activity;
import android.view.View;

import app.base.UpdateManager;

import com.bumptech.glide.d_2;

public final class AppUpdateClickListener implements View.OnClickListener {
    /**
     * 0 selects the cancel path, and every other value selects install.
     */
    public final int action;
    public final AppUpdatePopup popup;

    public AppUpdateClickListener(AppUpdatePopup appUpdatePopup, int action) {
        this.action = action;
        this.popup = appUpdatePopup;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        AppUpdatePopup appUpdatePopup = this.popup;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", appUpdatePopup);
                d_2.y("AppUpdate", "User click to cancel app update");
                appUpdatePopup.onDismissed();
                return;
            default:
                x4.a_2.r("this$0", appUpdatePopup);
                d_2.y("AppUpdate", "User click to install app");
                UpdateManager updateManager = UpdateManager.INSTANCE;
                Activity activity = appUpdatePopup.d;
                x4.a_2.q("getContext(...)", activity);
                // installApk receives the Activity stored on the popup and the Uri fixed in the
                // popup's constructor.
                UpdateManager.installApk(activity, appUpdatePopup.updateUri);
                // A forced update is not dismissed after installApk returns; only an optional one
                // is.
                if (!appUpdatePopup.forceUpdate) {
                    appUpdatePopup.onDismissed();
                    return;
                }
                return;
        }
    }
}
