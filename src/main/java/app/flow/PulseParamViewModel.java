package app.flow;

import com.talvedor.felix.bean.PulseStoConfig;
import com.talvedor.felix.bean.StimParameters;

import app.ble.BleViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PulseParamViewModel extends androidx.lifecycle.ViewModel {

    /**
     * The key (the patch's address, set by the screen) starts empty.
     */
    public String key = "";
    public final MutableStateFlow pulseConfigState;
    public final w7.l_2 pulseConfigStream;
    public final MutableStateFlow stimParamsState;
    public final w7.l_2 stimParamsStream;
    public final a7.h_2 connectionStatus;

    public PulseParamViewModel() {
        // Each state starts as a fresh default object paired with Boolean.FALSE, and each stream
        // is built over its own state.
        pulseConfigState  = m2.f_2.b(new a7.e_2(new PulseStoConfig(), Boolean.FALSE));
        pulseConfigStream = new w7.l_2(pulseConfigState);
        stimParamsState   = m2.f_2.b(new a7.e_2(new StimParameters(), Boolean.FALSE));
        stimParamsStream  = new w7.l_2(stimParamsState);

        final kotlin.jvm.functions.Function0<BleViewModel> connectionTypeName = () -> com.talvedor.felix.FskApplication.instance.bleViewModel.getValue();
        this.connectionStatus = new a7.h_2(connectionTypeName);
    }

    // The pulse-parameter screen: the config stream under the name it collects, and the
    // connected patches (it closes when its own leaves).
    public w7.l_2 getStream() {
        return pulseConfigStream;
    }

    public kotlinx.coroutines.flow.StateFlow<java.util.Set<String>> getConnectedDevices() {
        return ((BleViewModel) connectionStatus.getValue()).getConnectedDevices();
    }
}
