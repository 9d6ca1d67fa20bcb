/*
 * Reacts to Bluetooth adapter state broadcasts by launching ClearOnResetJob in the view model of
 * the service held by BleScanner.backgroundCallback, passing whether the adapter is now on. Other
 * actions and a null intent are ignored, and so is every broadcast while no service is held there.
 */
package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvedor.felix.BleCommService;
import app.checks.Intrinsics;
import app.device2.ResultUtils;
import app.service.ServiceRef;
import app.util.CoroutineUtils;

/**
 * Receives Bluetooth adapter state changes.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.bluetooth.adapter.action.STATE_CHANGED")) {
            // A missing extra reads as 0, which counts as not on.
            int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
            ServiceRef ref = BleScanner.backgroundCallback;
            if (ref != null) {
                // 12 is the adapter's on state; every other state, including turning on or turning
                // off, passes false.
                boolean isOn = state == 12;

                BleCommService service = (BleCommService) ref.service;

                BleCommService.Companion companion = BleCommService.Companion;
                Intrinsics.checkNotNullParameter("this$0", service);
                BleViewModel viewModelRef = service.getViewModel();

                ResultUtils.launch(CoroutineUtils.viewModelScope(viewModelRef),
                        null,
                                0, new ClearOnResetJob(
                                          isOn, viewModelRef, null
                                ), 3
                );
            }
        }
    }
}
