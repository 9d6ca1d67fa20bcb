package app.diag;

import app.device.DeviceHelper;

import d7.d_2;

import f7.c_2;

public final class SuspendQ extends c_2 {
    public final DeviceHelper service;
    public Object result;
    public int label;

    public SuspendQ(DeviceHelper service, d_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // The sign bit in label marks a resume, so work continues from this frame's state.
        this.label |= Integer.MIN_VALUE;
        return service.fetchFicrId(null, this);
    }
}
