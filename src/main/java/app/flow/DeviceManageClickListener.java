/*
 * Click listener on the device-management screen that, on each click, launches a SwitchHandRoutine
 * in the activity's lifecycle scope, handing it the activity, device, DAO and switch-hands popup
 * it was built with.
 */
package app.flow;

import android.view.View;

import e2.MapBuilders;
import app.device2.Device;
import app.device2.DeviceDao;
import app.device2.ResultUtils;
import app.popup.SwitchHandsPopup;

import com.talvedor.felix.ui.DeviceManageActivity;

public final class DeviceManageClickListener implements View.OnClickListener {

    public final DeviceManageActivity activity;
    public final Device device;
    public final DeviceDao dao;
    public final SwitchHandsPopup popup;

    public DeviceManageClickListener(DeviceManageActivity activity, Device device, DeviceDao dao, SwitchHandsPopup popup) {
        super();
        this.activity = activity;
        this.device = device;
        this.dao = dao;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // A new routine object is built per click, with null as its last constructor argument, so
        // its own fields start fresh each time.
        ResultUtils.launch(MapBuilders.lifecycleScope(this.activity), null, 0, new SwitchHandRoutine(this.activity, this.device, this.dao, this.popup, null), 3);
    }
}
