/*
 * Pairs a view model and a device address with a flag, then, depending on kind, either writes a
 * two-byte stimulation command or tests the device's stimulation state. invoke returns Unit after
 * a write and a Boolean for the test.
 */
package app.ble;

import com.talvedor.felix.bean.DeviceState;

import java.util.Map;

import core.Unit;
import functions.Function0;
import lambdas.FunctionBase;

public final class StimulationTask2 extends FunctionBase implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public StimulationTask2(Object obj, Object obj2, boolean z, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 1:
                sendStimulation();
                return Unit.INSTANCE;
            case 2:
                // True only when a DeviceState exists for the address and its isInStimulation
                // equals flag; a missing state gives false for either flag.
                DeviceState _dev_test = (DeviceState) ((Map) ((BleViewModel) this.target).deviceStates.getValue()).get((String) this.argument);
                boolean b;
                if (_dev_test == null || _dev_test.isInStimulation() != this.flag)
                    b = false;
                else
                    b = true;
                return b;
            default:
                sendStimulation();
                return Unit.INSTANCE;
        }
    }

    public final void sendStimulation() {
        switch (this.kind) {
            // Kind 0 sends {32, 2} when flag is set and {32, 0} otherwise.
            case 0:
                ((BleViewModel) this.target).bleConnection.sendCommand((String) this.argument, this.flag ? new byte[]{(byte) 32, (byte) 2} :
                        new byte[]{(byte) 32, (byte) 0}, false);
                break;
            // Kind 1 sends {20, 1} or {20, 0} depending on flag.
            case 1:
                ((BleViewModel) this.target).bleConnection.sendCommand(((String) this.argument), this.flag ? new byte[]{(byte) 20, (byte) 1} :
                        new byte[]{(byte) 20, (byte) 0}, false);
                break;
            // Other kinds send nothing, so invoke just returns Unit for them.
            default:
                break;
        }
    }
}
