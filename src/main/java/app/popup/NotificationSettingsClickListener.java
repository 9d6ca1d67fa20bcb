/*
 * Click handler for a ServicePromptPopup. Index 0 opens the system notification settings for a
 * fixed package and then calls e(); any other index only calls e().
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final int index;
    public final ServicePromptPopup popup;

    public NotificationSettingsClickListener(ServicePromptPopup servicePromptPopup, int i) {
        this.index = i;
        this.popup = servicePromptPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ServicePromptPopup servicePromptPopup = this.popup;
        switch (i) {
            case 0:
                int type = ServicePromptPopup.DEFAULT_TYPE;
                Context context = servicePromptPopup.d;
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                // From API 26 the settings screen takes the package from the EXTRA_APP_PACKAGE
                // extra; older releases read app_package together with the app's uid.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.putExtra("android.provider.extra.APP_PACKAGE", "com.talvedor.felix");
                } else {
                    intent.putExtra("app_package", "com.talvedor.felix");
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets startActivity run from a Context
                // that is not an Activity.
                intent.addFlags(268435456);
                context.startActivity(intent);
                // e() is called only after the settings activity has been started.
                servicePromptPopup.e();
                return;
            default:
                int defaultType = ServicePromptPopup.DEFAULT_TYPE;
                servicePromptPopup.e();
                return;
        }
    }
}
