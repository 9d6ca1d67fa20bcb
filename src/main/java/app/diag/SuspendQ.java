/*
 * Continuation for DeviceHelper.fetchFicrId: k keeps the resumed result, sets the label's sign bit
 * to mark a resumption, and re-enters fetchFicrId with itself.
 */
package app.diag;

import app.device.DeviceHelper;

import kotlin.coroutines.Continuation;

import f7.c_2;

public final class SuspendQ extends c_2 {
    public final DeviceHelper service;
    public Object result;
    public int label;

    public SuspendQ(DeviceHelper service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return service.fetchFicrId(null, this);
    }
}
