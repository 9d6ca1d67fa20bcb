/*
 * Click handler for the device-management screen, with kind choosing among three actions. Kind 0
 * shows a ConfirmPopup titled with the scanned device's name. Kind 1 opens a PasswordPopup only
 * when no device in deviceStatesFlow is stimulating, and otherwise shows a toast. Any other kind
 * enqueues a PasswordPopup. The follow-up work for kind 1 goes to DeviceActionHandler kind 2, and
 * for the default kind to DeviceActionHandler kind 1.
 */
package app.flow;

import android.view.View;

import app.base.DialogClickListener;
import app.ble.BleViewModel;
import app.di.AppComponent;
import app.popup.ConfirmPopup;
import app.popup.PasswordPopup;
import android.bluetooth.BluetoothDevice;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import app.util.CoroutineUtils;
import com.talvedor.felix.R;
import com.talvedor.felix.bean.DeviceState;
import com.talvedor.felix.ui.DeviceManageActivity;

import java.util.Iterator;
import java.util.Map;

public final class DeviceManageClickListener2 implements View.OnClickListener {
    public final DeviceManageActivity activity;
    public final int kind;

    public DeviceManageClickListener2(DeviceManageActivity deviceManageActivity, int i) {
        this.kind = i;
        this.activity = deviceManageActivity;
    }

    @Override
    public final void onClick(View view) {
        BluetoothDevice scanDevice;
        String str;
        int i = this.kind;
        DeviceManageActivity deviceManageActivity = this.activity;
        switch (i) {
            case 0:
                AppComponent appComponent = DeviceManageActivity.Companion;
                x4.a_2.r("this$0", deviceManageActivity);
                BleViewModel bleViewModel = deviceManageActivity.getBleViewModel();
                String str2 = deviceManageActivity.address;
                // A null address never reaches findScanResult; this branch always ends by
                // throwing.
                if (str2 == null) {
                    x4.a_2.Z("address");
                    throw null;
                }
                ScanResult findScanResult2 = bleViewModel.findScanResult(str2);
                // Falls back to an empty name when there is no scan result, no device, or no
                // reported name, so the popup always receives a non-null string.
                if (findScanResult2 == null || (scanDevice = findScanResult2.getDevice()) == null || (str = scanDevice.getName()) == null) {
                    str = "";
                }
                ConfirmPopup confirmPopup = new ConfirmPopup(deviceManageActivity, str);
                // The listener receives the same name the popup displays, together with the
                // activity.
                confirmPopup.listener = new DialogClickListener(str, deviceManageActivity);
                confirmPopup.show();
                return;
            case 1:
                AppComponent appComponent2 = DeviceManageActivity.Companion;
                x4.a_2.r("this$0", deviceManageActivity);
                // The decision uses this one snapshot of the device-state map; changes made after
                // the read do not affect it.
                Map map = (Map) deviceManageActivity.getBleViewModel().deviceStatesFlow.getValue();
                Map.Entry stimulatingEntry;
                if (map.isEmpty()) {
                    stimulatingEntry = null;
                } else {
                    Iterator it = map.entrySet().iterator();
                    // The loop stops at the first entry whose device is stimulating. If it runs
                    // out of entries, stimulatingEntry is null. An empty map skips the loop with
                    // the same null result.
                    do {
                        if (!it.hasNext()) {
                            stimulatingEntry = null;
                            break;
                        }
                        stimulatingEntry = (Map.Entry) it.next();
                    } while (!((DeviceState) stimulatingEntry.getValue()).isInStimulation());
                }
                // A stimulating device blocks the popup, and the user only sees the toast.
                if (stimulatingEntry == null) {
                    new PasswordPopup(deviceManageActivity, new DeviceActionHandler(deviceManageActivity, 2), null, null, 12).show();
                    return;
                } else {
                    CoroutineUtils.showToast(R.string.stop_stim_when_switch_hands, deviceManageActivity);
                    return;
                }
            default:
                AppComponent appComponent3 = DeviceManageActivity.Companion;
                x4.a_2.r("this$0", deviceManageActivity);
                // Unlike kind 1, this popup passes a fixed string and a different last argument,
                // and it is enqueued with false instead of shown directly.
                new PasswordPopup(deviceManageActivity, new DeviceActionHandler(deviceManageActivity, 1), null, "7777", 4).enqueue(false);
                return;
        }
    }
}
