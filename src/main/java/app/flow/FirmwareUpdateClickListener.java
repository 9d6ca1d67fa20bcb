package app.flow;

import android.view.View;

import com.talvedor.felix.bean.FirmwareData;
import com.talvedor.felix.ui.DeviceManageActivity;

public final class FirmwareUpdateClickListener implements View.OnClickListener {
    public final DeviceManageActivity activity;
    public final FirmwareData firmware;
    public final boolean isChanged;

    public FirmwareUpdateClickListener(DeviceManageActivity activity, FirmwareData firmware, boolean isChanged) {
        this.activity = activity;
        this.firmware = firmware;
        this.isChanged = isChanged;
    }

    @Override
    public final void onClick(View view) {
        // The flag is set before the job so that the address-set collector does not finish the
        // screen during the update.
        this.activity.firmwareUpdating = true;
        f4.i_2.y(e2.i0_2.u(this.activity), null, 0,
                new FirmwareUpdateJob(this.activity, this.firmware, this.isChanged, null), 3);
    }
}
