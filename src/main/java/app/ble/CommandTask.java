/*
 * Wraps one BLE action for a single device address as a no-argument function chosen by kind. The
 * action is either a one-shot write through the view model's bleConnection, which returns Unit, or
 * a Boolean test of the view model's per-address state. invoke routes each kind to sendCommand or
 * checkState, and those two switch on kind again to pick the payload or the test.
 */
package app.ble;

import com.talvedor.felix.bean.DeviceState;

import java.util.Map;
import java.util.Set;

import core.Unit;
import functions.Function0;
import lambdas.FunctionBase;

public final class CommandTask extends FunctionBase implements Function0 {
    public final int kind;
    public final BleViewModel viewModel;
    public final String address;

    public CommandTask(BleViewModel bleViewModel, String str, int i) {
        super(0);
        this.kind = i;
        this.viewModel = bleViewModel;
        this.address = str;
    }

    // Kinds 0, 3, 5, 7 and 9 send a command; the others query device state
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                sendCommand();
                return Unit.INSTANCE;
            case 1:
                return checkState();
            case 2:
                return checkState();
            case 3:
                sendCommand();
                return Unit.INSTANCE;
            case 4:
                return checkState();
            case 5:
                sendCommand();
                return Unit.INSTANCE;
            case 6:
                return checkState();
            case 7:
                sendCommand();
                return Unit.INSTANCE;
            case 8:
                return checkState();
            case 9:
                sendCommand();
                return Unit.INSTANCE;
            default:
                return checkState();
        }
    }

    /**
     * Payloads by kind: 0 sends an empty array, 3 sends {1}, 5 sends {2}, 7 sends {48}, and 9
     * falls to the default {18}; every write passes false as its last argument.
     */
    public final void sendCommand() {
        String address = this.address;
        BleViewModel viewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                viewModel.bleConnection.sendCommand(address, new byte[]{}, false);
                return;
            case 3:
                viewModel.bleConnection.sendCommand(address, new byte[]{1}, false);
                return;
            case 5:
                viewModel.bleConnection.sendCommand(address, new byte[]{2}, false);
                return;
            case 7:
                viewModel.bleConnection.sendCommand(address, new byte[]{48}, false);
                return;
            default:
                viewModel.bleConnection.sendCommand(address, new byte[]{18}, false);
                return;
        }
    }

    public final Boolean checkState() {
        boolean result = false;
        String address = this.address;
        BleViewModel viewModel = this.viewModel;
        switch (this.kind) {
            case 1:
                // An address in ignoredDevices counts as true without looking at its auth status.
                if (!((Set) viewModel.ignoredDevices.getValue()).contains(address)) {
                    DeviceAuth auth = (DeviceAuth) viewModel.deviceAuthMap.get(address);
                    // A missing DeviceAuth reads as status -1 and gives false; a status of 0 or
                    // above gives true.
                    if ((auth != null ? auth.status : (byte) -1) >= 0) {
                        result = true;
                    }
                } else {
                    result = true;
                }
                return result;
            case 2: {
                DeviceState state = (DeviceState) ((Map) viewModel.deviceStates.getValue()).get(address);
                // True only when a state exists for the address and its IMU value is exactly 1.
                return state != null && state.getImu() == 1 ? true : result;
            }
            // Kinds 4, 6 and 8 only test whether the address has an entry in deviceInfos,
            // deviceStates or faultInfos, whatever that entry holds.
            case 4:
                return ((Map) viewModel.deviceInfos.getValue()).containsKey(address);
            case 6:
                return ((Map) viewModel.deviceStates.getValue()).containsKey(address);
            case 8:
                return ((Map) viewModel.faultInfos.getValue()).containsKey(address);
            // Kind 10, and any kind not matched above, checks stimOutputs.
            default:
                return ((Map) viewModel.stimOutputs.getValue()).containsKey(address);
        }
    }
}
