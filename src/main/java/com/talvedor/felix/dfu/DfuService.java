package com.talvedor.felix.dfu;

import android.app.Activity;

import com.talvedor.felix.ui.DeviceManageActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU library's service (DfuStartClickListener starts it): it sends the firmware zip to
 * the patch. Its notification, were it shown, leads back to the device-manage screen.
 */
public final class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DeviceManageActivity.class;
    }
}
