package app.flow;

import com.talvedor.felix.ui.DeviceManageActivity;
import kotlin.coroutines.Continuation;

public final class DeviceManageContinuation extends f7.c_2 {
    public Object result;
    public int label;
    public final DeviceManageActivity activity;

    public DeviceManageContinuation(DeviceManageActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // The sign bit of label marks a resume, and awaitWork is re-entered with this same object.
        this.label |= 0x80000000;
        return DeviceManageActivity.awaitWork(this.activity, this);
    }
}
