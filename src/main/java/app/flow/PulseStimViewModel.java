package app.flow;

import com.talvedor.felix.bean.PulseStoConfig;
import com.talvedor.felix.bean.StimParameters;

import app.net.ServiceProvider;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PulseStimViewModel extends androidx.lifecycle.ViewModel {

    /**
     * The text starts empty.
     */
    public String text = "";
    public final MutableStateFlow pulseConfigState;
    public final w7.l_2 pulseConfigStream;
    public final MutableStateFlow stimParamsState;
    public final w7.l_2 stimParamsStream;
    public final a7.h_2 connectionStatus;

    public PulseStimViewModel() {
        // Each state starts as a fresh default object paired with Boolean.FALSE, and each stream
        // is built over its own state.
        pulseConfigState  = m2.f_2.b(new a7.e_2(new PulseStoConfig(), Boolean.FALSE));
        pulseConfigStream = new w7.l_2(pulseConfigState);
        stimParamsState   = m2.f_2.b(new a7.e_2(new StimParameters(), Boolean.FALSE));
        stimParamsStream  = new w7.l_2(stimParamsState);

        final ServiceProvider connectionTypeName = ServiceProvider.INSTANCE;
        this.connectionStatus = new a7.h_2(connectionTypeName);
    }
}
