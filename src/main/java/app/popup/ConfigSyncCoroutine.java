/*
 * Coroutine body that copies the popup's device state, as cached in the BLE view model's state
 * flows, into the popup once. It reads the popup's address and looks that address up in five maps
 * in turn: pulse config, stimulation output, status bytes, state code and fault code. Each entry
 * found is passed to the matching update on the popup. A missing entry is skipped, so that part of
 * the popup keeps its previous value. Nothing in it suspends, so invokeSuspend runs straight
 * through and returns Unit.
 */
package app.popup;

import com.talvedor.felix.bean.PulseStoConfig;
import com.talvedor.felix.bean.StimulationOut;

import app.context.AppContext;
import core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import suspend.ContinuationImpl2;
import app.ble.BleViewModel;

import java.util.Map;

public final class ConfigSyncCoroutine extends ContinuationImpl2 implements Function2 {
    public final StimParameterPopup popup;

    public ConfigSyncCoroutine(StimParameterPopup stimParameterPopup, Continuation continuation) {
        super(2, continuation);
        this.popup = stimParameterPopup;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConfigSyncCoroutine(this.popup, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create, so no state carries over between
        // runs. The scope argument is cast but not kept.
        ConfigSyncCoroutine configSyncCoroutine = (ConfigSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is returned instead.
        configSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        StimParameterPopup stimParameterPopup = this.popup;
        Map map = (Map) stimParameterPopup.viewModel.pulseConfigsFlow.getValue();
        String str = stimParameterPopup.address;
        PulseStoConfig pulseStoConfig = (PulseStoConfig) map.get(str);
        if (pulseStoConfig != null) {
            // The stimConfig is replaced only when a pulse config is cached for this address;
            // otherwise the old one stays.
            stimParameterPopup.stimConfig = AppContext.createStimConfig(str, pulseStoConfig, true);
        }
        BleViewModel bleViewModel = stimParameterPopup.viewModel;
        StimulationOut stimulationOut = (StimulationOut) ((Map) bleViewModel.stimOutputsFlow.getValue()).get(str);
        if (stimulationOut != null) {
            StimParameterPopup.updateAmplitudes(stimParameterPopup, stimulationOut);
        }
        byte[] bArr = (byte[]) ((Map) bleViewModel.statusBytesFlow.getValue()).get(str);
        if (bArr != null) {
            StimParameterPopup.updatePulseValues(stimParameterPopup, bArr);
        }
        // The cached Integer state code is unboxed and passed to updatePulseSpace; a null entry
        // leaves the popup unchanged.
        Number num = (Integer) ((Map) bleViewModel.stateCodesFlow.getValue()).get(str);
        if (num != null) {
            StimParameterPopup.updatePulseSpace(stimParameterPopup, num.intValue());
        }
        Number num2 = (Integer) ((Map) bleViewModel.faultCodesFlow.getValue()).get(str);
        if (num2 != null) {
            StimParameterPopup.updatePulseWidth(stimParameterPopup, num2.intValue());
        }
        return Unit.INSTANCE;
    }
}
