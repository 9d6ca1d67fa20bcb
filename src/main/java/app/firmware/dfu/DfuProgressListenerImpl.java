/*
 * Receives DFU service events for one progress popup and shows them in that popup's views. Nearly
 * every callback first passes the device address to x4.a_2.r. Connecting and process-starting
 * events change the status text, and progress events drive the bar and a percentage label.
 * Completion swaps the progress group for the finish group and logs success, while abort and error
 * events go through the popup's showError. All view updates are skipped while the popup's binding
 * is still null.
 */
package app.firmware.dfu;

import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import app.ui2.DeviceManageBinding;

import com.talvedor.felix.R;

import no.nordicsemi.android.dfu.DfuProgressListener;

public final class DfuProgressListenerImpl implements DfuProgressListener {
    /**
     * The field is typed as the interface, but the constructor only accepts a DfuProgressPopup.
     * Every callback relies on that when it casts the field to reach the binding and context.
     */
    public final DfuProgressView popup;

    public DfuProgressListenerImpl(DfuProgressPopup dfuProgressPopup) {
        this.popup = dfuProgressPopup;
    }

    @Override
    public final void onDeviceConnected(String s) {
        x4.a_2.r("deviceAddress", s);
    }

    @Override
    public final void onDeviceConnecting(String s) {
        x4.a_2.r("deviceAddress", s);
        // The binding is set only once the popup's content view has been bound, so a connecting
        // event that arrives earlier changes nothing.
        DeviceManageBinding deviceManageBinding = ((DfuProgressPopup) this.popup).binding;
        if (deviceManageBinding != null) {
            TextView tvContent = (AppCompatTextView) deviceManageBinding.tvContent;
            if (tvContent != null) {
                tvContent.setText(R.string.firmware_connecting_device);
            }
        }
    }

    @Override
    public final void onDeviceDisconnected(String s) {
        x4.a_2.r("deviceAddress", s);
    }

    @Override
    public final void onDeviceDisconnecting(String s) {
    }

    /**
     * An abort reuses the error path with the fixed code -7 and an empty message, so it is logged
     * and reported like any other failure.
     */
    @Override
    public final void onDfuAborted(String s) {
        x4.a_2.r("deviceAddress", s);
        ((DfuProgressPopup) this.popup).showError(-7, "");
    }

    @Override
    public final void onDfuCompleted(String s) {
        x4.a_2.r("deviceAddress", s);
        DfuProgressPopup dfuProgressPopup = (DfuProgressPopup) this.popup;
        DeviceManageBinding deviceManageBinding = dfuProgressPopup.binding;
        if (deviceManageBinding != null) {
            ((Group) deviceManageBinding.groupProgress).setVisibility(8);
            ((Group) deviceManageBinding.groupFinish).setVisibility(0);
        }
        // The app-specific external Downloads directory and the ".zip" suffix are passed to
        // com.bumptech.glide.f_2.a. getExternalFilesDir may return null when external storage is
        // unavailable.
        com.bumptech.glide.f_2.a(dfuProgressPopup.d.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), ".zip");
        com.bumptech.glide.d_2.y("DfuProcess", "DFU for device " + dfuProgressPopup.address + " success");
    }

    @Override
    public final void onDfuProcessStarted(String s) {
        x4.a_2.r("deviceAddress", s);
    }

    @Override
    public final void onDfuProcessStarting(String s) {
        x4.a_2.r("deviceAddress", s);
        DeviceManageBinding deviceManageBinding = ((DfuProgressPopup) this.popup).binding;
        if (deviceManageBinding != null) {
            TextView tvContent = (AppCompatTextView) deviceManageBinding.tvContent;
            if (tvContent != null) {
                tvContent.setText(R.string.firmware_upgrade_processing);
            }
        }
    }

    @Override
    public final void onEnablingDfuMode(String s) {
        x4.a_2.r("deviceAddress", s);
    }

    @Override
    public final void onError(String s, int i, int i2, String str) {
        x4.a_2.r("deviceAddress", s);
        x4.a_2.r("message", str);
        ((DfuProgressPopup) this.popup).showError(i, str);
    }

    @Override
    public final void onFirmwareValidating(String s) {
        x4.a_2.r("deviceAddress", s);
    }

    @Override
    public final void onProgressChanged(String s, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        x4.a_2.r("deviceAddress", s);
        DfuProgressPopup dfuProgressPopup = (DfuProgressPopup) this.popup;
        DeviceManageBinding deviceManageBinding = dfuProgressPopup.binding;
        // The DFU library reports percent from 0 to 100, which matches ProgressBar's default
        // maximum. For example, 42 fills the bar to 42 and formats 42 into
        // firmware_upgrade_progress for the label.
        if (deviceManageBinding != null) {
            ((ProgressBar) deviceManageBinding.progressBar).setProgress(percent);
            ((AppCompatTextView) deviceManageBinding.tvContent).setText(dfuProgressPopup.d.getString(R.string.firmware_upgrade_progress, Integer.valueOf(percent)));
        }
    }
}
