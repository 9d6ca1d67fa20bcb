/*
 * Keeps the suspended-call state of MainActivity.connectDevice, such as a device address and name
 * and several BleViewModel references. k stores the delivered result, sets bit 31 of resultFlags,
 * and calls connectDevice again with the activity, null and this object.
 */
package app.flow;

import app.ble.BleViewModel;

import com.talvedor.felix.ui.MainActivity;

import kotlin.coroutines.Continuation;

import f7.c_2;

public final class MainFetchContinuation extends c_2 {

    public int resultFlags;
    public String deviceAddress;
    public BleViewModel bleViewModel;
    public Object result;
    public String deviceName;
    public BleViewModel otherBleViewModel;
    public BleViewModel fallbackViewModel;
    public final MainActivity activity;

    public MainFetchContinuation(MainActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.resultFlags |= 0x80000000;
        return MainActivity.connectDevice(this.activity, null, this);
    }
}
