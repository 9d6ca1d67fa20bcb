/*
 * Coroutine body run with a Map of stored PulseStoConfig values keyed by address. d makes a fresh
 * instance that carries the map in data, i builds one through d and runs k on it at once, and k
 * rebuilds the host popup's stimConfig from the entry for the host's address.
 */
package app.popup;

import com.talvedor.felix.bean.PulseStoConfig;

import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ConfigApplyCoroutine extends f7.f_2 implements k7.p_2 {
    public final StimParameterPopup host;
    public Object data;

    public ConfigApplyCoroutine(StimParameterPopup bleViewModel, Continuation continuation) {
        super(2, continuation);
        this.host = bleViewModel;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        ConfigApplyCoroutine assistantTask = new ConfigApplyCoroutine(host, continuation);
        assistantTask.data = obj;
        return assistantTask;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        ConfigApplyCoroutine assistantTask = (ConfigApplyCoroutine) d((Map) obj, (Continuation) obj2);
        a7.k_2 unit = a7.k_2.a;
        assistantTask.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        // k only reads data, so it depends on d having stored the map first, which the i path
        // guarantees.
        Map storedConfigs = (Map) this.data;
        StimParameterPopup viewModel = this.host;
        // An absent address, or a null value stored for it, leaves the existing stimConfig as it
        // was.
        PulseStoConfig targetConfig = (PulseStoConfig) storedConfigs.get(viewModel.address);
        if (targetConfig != null) {
            viewModel.stimConfig = app.context.AppContext.createStimConfig(viewModel.address, targetConfig, true);
        }
        return a7.k_2.a;
    }
}
