/*
 * Feeds a picked firmware file into the update flow. It holds the scope, progress popup, activity,
 * device details, FirmwareData and activity callback from its caller. When onUriPicked receives a
 * Uri, it launches a StartDfuCoroutine through ResultUtils.launch on p_2.a. That coroutine calls
 * e() on the progress popup and hands everything to FirmwareManager.onFirmwareDownloaded.
 */
package app.firmware.dfu;

import android.content.Context;
import android.net.Uri;

import callback.ActivityCallback;

import com.talvedor.felix.bean.FirmwareData;
import com.talvedor.felix.ui.DeviceManageActivity;

import app.device2.ResultUtils;

import app.crypto.UriListener;

import app.popup.TextProgressPopup;

import kotlinx.coroutines.CoroutineScope;

import y7.p_2;

public final class FirmwareDownloadListener implements UriListener {
    public final CoroutineScope scope;
    public final TextProgressPopup progress;
    public final Context context;
    public final String address;
    public final String deviceName;
    public final ActivityCallback activity;
    public final boolean compatMode;
    public final FirmwareData firmwareData;

    public FirmwareDownloadListener(CoroutineScope scope, TextProgressPopup progress, DeviceManageActivity context, String address, String deviceName, boolean compatMode, FirmwareData firmwareData, ActivityCallback activityCallback) {
        this.scope = scope;
        this.progress = progress;
        // The field is stored as a plain Context, but the constructor requires a
        // DeviceManageActivity.
        this.context = context;
        this.address = address;
        this.deviceName = deviceName;
        this.compatMode = compatMode;
        this.firmwareData = firmwareData;
        this.activity = activityCallback;
    }

    @Override
    public final void onUriPicked(Uri uri) {
        boolean compatMode = this.compatMode;
        // Each pick launches a new coroutine with the Uri passed through unchanged.
        ResultUtils.launch(this.scope, p_2.a, 0, new StartDfuCoroutine(this.progress, this.context, this.address, this.deviceName, compatMode, uri, this.firmwareData, this.activity, null), 2);
    }
}
