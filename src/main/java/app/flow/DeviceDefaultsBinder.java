package app.flow;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.DeviceManageActivity;
import com.talvedor.felix.widget.KeyValueCard;

import app.crypto.DebouncedClickListener;
import app.ui2.DeviceManageBinding;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class DeviceDefaultsBinder extends f7.f_2 implements k7.p_2 {
    public final DeviceManageActivity activity;

    public DeviceDefaultsBinder(DeviceManageActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation d(Object value, Continuation continuation) {
        DeviceDefaultsBinder binder = new DeviceDefaultsBinder(this.activity, continuation);
        return binder;
    }

    @Override
    public final Object i(Object value, Object continuation) {
        DeviceDefaultsBinder binder = (DeviceDefaultsBinder) this.d((CoroutineScope) value, (Continuation) continuation);
        binder.k(a7.k_2.a);
        return a7.k_2.a;
    }

    @Override
    public final Object k(Object result) {
        f4.i_2.E(result);

        DeviceManageBinding binding = this.activity.binding;

        // The binding must be set before this runs; when it is null, this ends in a throw before
        // any card is touched.
        if (binding == null) {
            x4.a_2.Z("binding");
            throw null;
        }

        KeyValueCard device = (KeyValueCard) binding.defaultsCard;

        device.setTitle(this.activity.getString(R.string.device_defaults));
        device.setAction(this.activity.getString(R.string.calibration));
        // The listener wraps DeviceActionHandler case 0 in a DebouncedClickListener with 1000L, so
        // the calibration action passes through the stimulation check.
        device.setActionListener(new DebouncedClickListener(new DeviceActionHandler(this.activity, 0), 1000L));

        return a7.k_2.a;
    }
}
