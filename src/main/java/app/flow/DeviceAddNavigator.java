/*
 * Sets up the device-add screen's toolbar for the destination that navigation has just reached. On
 * the hand-selector destination it shows the add-device title plus either a back icon or a
 * settings entry, depending on showBack. On the calibration destination it shows a hand-specific
 * title and a more-settings menu. Any other destination only gets an empty title. The toolbar is
 * fetched through findViewById wrapped in a7.h_2 and read with getValue wherever it is needed.
 */
package app.flow;

import android.os.Bundle;

import app.base.DialogClickListener;
import app.device2.ResultUtils;
import app.evaluation.Navigator;
import com.talvedor.felix.R;
import com.talvedor.felix.ui.DeviceAddActivity;
import com.talvedor.felix.widget.FskToolbar;

public final class DeviceAddNavigator {
    public final DeviceAddActivity activity;
    /**
     * The destination id the activity was opened for; it is compared only when the hand selector
     * is reached.
     */
    public final int targetId;
    public final boolean showBack;

    public DeviceAddNavigator(DeviceAddActivity deviceAddActivity, int i, boolean z) {
        this.activity = deviceAddActivity;
        this.targetId = i;
        this.showBack = z;
    }

    public final void updateToolbar(androidx.navigation.NavController navControllerBuilder, androidx.navigation.NavDestination navDestination, Bundle bundle) {
        String string;
        DeviceAddActivity deviceAddActivity = this.activity;
        x4.a_2.r("this$0", deviceAddActivity);
        x4.a_2.r("<anonymous parameter 0>", navControllerBuilder);
        x4.a_2.r("destination", navDestination);
        int i = navDestination.getId();
        a7.h_2 lazyValue2 = new a7.h_2(() -> deviceAddActivity.findViewById(R.id.toolbar));
        if (i == R.id.fm_hand_selector) {
            // With hasDestination set and targetId not equal to the hand selector, reaching the
            // hand selector finishes the activity. The toolbar setup below still runs in that
            // case.
            if (deviceAddActivity.hasDestination && i != this.targetId) {
                deviceAddActivity.finish();
            }
            String string2 = deviceAddActivity.getString(R.string.add_device);
            x4.a_2.q("getString(...)", string2);
            FskToolbar fskToolbar = (FskToolbar) lazyValue2.getValue();
            boolean z = this.showBack;
            fskToolbar.setNavigationIconVisibility(z);
            // With showBack true, the back icon is visible and settings are hidden. With it false,
            // the back icon is hidden and settings are shown with their icon, title and a kind-2
            // DeviceAddClickListener.
            fskToolbar.setSettingsVisibility(!z, true);
            if (!z) {
                fskToolbar.setSettingsIcon(R.mipmap.ic_settings);
                fskToolbar.setSettingsEntryTitle(R.string.settings);
                fskToolbar.setSettingsClickListener(new DeviceAddClickListener(deviceAddActivity, 2));
            }
            string = string2;
        } else if (i != R.id.fm_calibration) {
            string = "";
        } else {
            // isLeftHand defaults to false when the bundle is null or lacks the key. i2 is 1 for a
            // left hand and 0 otherwise, and i2 ^ 1 flips it before handName: a left hand passes
            // 0, any other case passes 1.
            int i2 = (bundle != null && bundle.getBoolean("isLeftHand", false)) ? 1 : 0;
            string = deviceAddActivity.getString(R.string.calibration_hand, ResultUtils.handName(i2 ^ 1, true));
            x4.a_2.q("getString(...)", string);
            FskToolbar fskToolbar2 = (FskToolbar) lazyValue2.getValue();
            fskToolbar2.setNavigationIconVisibility(true);
            fskToolbar2.setSettingsVisibility(true, false);
            fskToolbar2.setSettingsIcon(R.mipmap.more_settings);
            fskToolbar2.setSettingsEntryTitle(null);
            // The more-settings entry gets a DialogClickListener of kind 3 carrying this
            // destination's bundle.
            fskToolbar2.setSettingsClickListener(new DialogClickListener(deviceAddActivity, 3, bundle));
        }
        ((FskToolbar) lazyValue2.getValue()).setTitle(string);
    }
}
