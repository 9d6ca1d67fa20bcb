/*
 * Keeps readDeviceInfo's values across suspensions for one BleViewModel. resume stores the resumed
 * value, sets the sign bit of state while keeping its low bits, and calls readDeviceInfo again
 * with null arguments and this object, so the call continues from the fields saved here.
 */
package app.ble;

import app.device2.DeviceDao;
import d7.Continuation;
import app.continuation.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public DeviceDao first;
    public String address;
    public int state;
    public final BleViewModel owner;
    public DeviceDao second;

    public ConnectContinuation(BleViewModel bleVieModel, Continuation continuation) {
        super(continuation);
        this.owner = bleVieModel;
    }

    @Override
    public final Object resume(Object value) {
        this.value = value;
        this.state |= Integer.MIN_VALUE;
        return BleViewModel.readDeviceInfo(this.owner, null, null, this);
    }
}
