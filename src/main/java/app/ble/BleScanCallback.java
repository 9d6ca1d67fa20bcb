/*
 * Passes each batch of scan results to the view model's onScanResults and handles scan failures.
 * Only error code 2 launches ScanRecoveryJob in the view model's scope.
 */
package app.ble;

import app.checks.Intrinsics;
import app.device2.ResultUtils;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import app.util.CoroutineUtils;

import java.util.List;

public final class BleScanCallback extends ScanCallback {
    public final BleViewModel viewModel;

    public BleScanCallback(BleViewModel bleViewModel) {
        super();
        this.viewModel = bleViewModel;
    }

    @Override
    public final void onBatchScanResults(List results) {
        Intrinsics.checkNotNullParameter("results",
                results);
        this.viewModel.onScanResults(results);
    }

    @Override
    public final void onScanFailed(int errorCode) {
        com.bumptech.glide.d_2.n("BleViewModel", "onScanFailed " + errorCode);
        // Code 2 is the scanner's application-registration failure; any other code starts no job.
        if (errorCode == 2) {
            ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new ScanRecoveryJob(viewModel, null), 3);
        }
    }
}
