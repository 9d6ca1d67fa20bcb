/*
 * Click handler for the device-add screen: kind 0 finishes the activity, and every other kind
 * opens the settings screen through SettingsActivity.Companion.start.
 */
package app.flow;

import android.view.View;

import app.evaluation.Navigator;
import com.talvedor.felix.ui.DeviceAddActivity;
import com.talvedor.felix.ui.SettingsActivity;

public final class DeviceAddClickListener implements View.OnClickListener {
    public final DeviceAddActivity activity;
    public final int kind;

    public DeviceAddClickListener(DeviceAddActivity deviceAddActivity, int i) {
        this.kind = i;
        this.activity = deviceAddActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        DeviceAddActivity deviceAddActivity = this.activity;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", deviceAddActivity);
                deviceAddActivity.finish();
                return;
            case 1:
                x4.a_2.r("this$0", deviceAddActivity);
                SettingsActivity.Companion.start(deviceAddActivity);
                return;
            // Kind 1 and the default branch behave the same; DeviceAddNavigator attaches kind 2 to
            // the toolbar's settings entry.
            default:
                x4.a_2.r("this$0", deviceAddActivity);
                SettingsActivity.Companion.start(deviceAddActivity);
                return;
        }
    }
}
