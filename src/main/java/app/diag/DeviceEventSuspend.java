/*
 * Holds the suspended state of a DeviceHelper.reportEvent call. k stores the resumed result, sets
 * the label's sign bit to mark a resumption, and re-enters reportEvent with itself as
 * continuation.
 */
package app.diag;

import app.device.DeviceHelper;

import com.talvedor.felix.bean.DeviceEvent;

import kotlin.coroutines.Continuation;

import f7.c_2;

public final class DeviceEventSuspend extends c_2 {
    public final DeviceHelper service;
    public DeviceEvent event;
    public Object result;
    public DeviceHelper cachedService;
    public String deviceId;
    public int label;

    public DeviceEventSuspend(DeviceHelper service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return service.reportEvent(null, null, null, this);
    }
}
