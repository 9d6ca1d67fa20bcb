/*
 * Starts a firmware update when its view is clicked. A DfuServiceInitiator is set up for the
 * stored address and zip Uri and starts DfuService. Then a DfuProgressPopup is created and
 * enqueued, with a dismiss handler that later ends the session. Finally, the shared
 * FirmwareManager.progressListener is replaced by a new DfuProgressListenerImpl tied to that
 * popup.
 */
package app.firmware.dfu;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import callback.ActivityCallback;

import com.talvedor.felix.dfu.DfuService;

import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public final class DfuStartClickListener implements View.OnClickListener {
    public final String address;
    public final Uri zipUri;
    public final Context context;
    public final String deviceName;
    public final ActivityCallback activity;
    public final boolean compatMode;

    public DfuStartClickListener(String address, Uri zipUri, Context context, String deviceName, boolean compatMode, ActivityCallback activityCallback) {
        this.address = address;
        this.zipUri = zipUri;
        this.context = context;
        this.deviceName = deviceName;
        this.compatMode = compatMode;
        this.activity = activityCallback;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.context;
        String name = this.deviceName;
        String address = this.address;
        DfuServiceInitiator dfuServiceInitiator = new DfuServiceInitiator(address);
        // Notifications are disabled and the service does not run in the foreground, so the popup
        // is the only progress display. The bond is kept and a 300 ms prepare-data-object delay is
        // set before the service starts.
        dfuServiceInitiator.setDisableNotification(true);
        dfuServiceInitiator.setForeground(false);
        dfuServiceInitiator.setZip(zipUri);
        dfuServiceInitiator.setKeepBond(true);
        dfuServiceInitiator.setPrepareDataObjectDelay(300L);
        dfuServiceInitiator.start(context, DfuService.class);
        // The device name fills the popup's firmwareName parameter, which k formats into the
        // title.
        final DfuProgressPopup dfuProgressPopup2 = new DfuProgressPopup(context, address, name, compatMode);
        dfuProgressPopup2.setOnDismissListener(new DfuPopupDismissHandler(context, activity));
        dfuProgressPopup2.enqueue(false);
        // Replace any progress listener left over from an earlier run
        DfuProgressListenerImpl dfuProgressListenerImpl = FirmwareManager.progressListener;
        if (dfuProgressListenerImpl != null) {
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListenerImpl);
        }
        FirmwareManager.progressListener = null;
        // The new listener holds this run's popup, so events update its views. Storing it in
        // FirmwareManager lets the dismiss handler or the next click unregister it.
        final DfuProgressListenerImpl dfuProgressListenerImpl2 = new DfuProgressListenerImpl(dfuProgressPopup2);
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListenerImpl2);
        FirmwareManager.progressListener = dfuProgressListenerImpl2;
    }
}
