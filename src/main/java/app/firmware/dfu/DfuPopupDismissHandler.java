/*
 * Closing the DFU progress popup ends the update session. The shared
 * FirmwareManager.progressListener is unregistered from the DFU service and cleared. Then, when an
 * activity callback was given, its target DeviceManageActivity has its firmwareUpdating flag reset
 * and is finished.
 */
package app.firmware.dfu;

import android.content.Context;

import callback.ActivityCallback;

import com.talvedor.felix.ui.DeviceManageActivity;

import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public final class DfuPopupDismissHandler extends razerdp.basepopup.BasePopupWindow.OnDismissListener {
    public final Context context;
    public final ActivityCallback activity;

    public DfuPopupDismissHandler(Context context, ActivityCallback activityCallback) {
        this.context = context;
        this.activity = activityCallback;
    }

    @Override
    public final void onDismiss() {
        DfuProgressListenerImpl dfuProgressListenerImpl = FirmwareManager.progressListener;
        if (dfuProgressListenerImpl != null) {
            DfuServiceListenerHelper.unregisterProgressListener(this.context, dfuProgressListenerImpl);
        }
        // The field is cleared even when nothing was registered, so a later start finds no stale
        // listener to unregister.
        FirmwareManager.progressListener = null;
        // The callback's target must be a DeviceManageActivity, because it is cast without a
        // check.
        ActivityCallback activityCallback = this.activity;
        if (activityCallback != null) {
            // The update flag is cleared before finish(). A null callback skips both.
            DeviceManageActivity deviceManageActivity = (DeviceManageActivity) activityCallback.target;
            deviceManageActivity.firmwareUpdating = false;
            deviceManageActivity.finish();
        }
    }
}
