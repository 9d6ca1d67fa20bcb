/*
 * Holds the suspended state of a DeviceHelper.uploadLogs call, including the patch logs, force
 * flag and response. k saves the resumed value in input, sets the label's sign bit to mark a
 * resumption, and calls uploadLogs again with itself.
 */
package app.diag;

import app.device.DeviceHelper;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.PatchLog;

import kotlin.coroutines.Continuation;

import f7.c_2;

public final class PatchLogSuspend extends c_2 {
    public Object data;
    public BaseResponse response;
    public boolean force;
    public PatchLog[] patchLogs;
    public final DeviceHelper service;
    public Object input;
    public int label;

    public PatchLogSuspend(DeviceHelper service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object k(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return service.uploadLogs(null, false, this);
    }
}
