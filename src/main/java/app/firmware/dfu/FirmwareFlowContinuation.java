/*
 * Continuation state for FirmwareManager.checkFirmwareUpdate, with fields that method can keep
 * across suspensions. k stores the resumed result, sets the sign bit of label, and re-enters
 * checkFirmwareUpdate with null, null and false plus this object. The real arguments are therefore
 * read from this object's fields, not from the parameters.
 */
package app.firmware.dfu;

import com.talvedor.felix.bean.BaseResponse;

import kotlin.coroutines.Continuation;

public final class FirmwareFlowContinuation extends f7.c_2 {
    public Object firmwareDataRaw;
    public boolean compatMode;
    public String address;
    public String deviceName;
    public long startTime;
    public BaseResponse response;
    public int label;
    public Object result;
    public final FirmwareManager owner;

    public FirmwareFlowContinuation(FirmwareManager firmwareManager, Continuation continuation) {
        super(continuation);
        this.owner = firmwareManager;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkFirmwareUpdate(null, null, false, this);
    }
}
