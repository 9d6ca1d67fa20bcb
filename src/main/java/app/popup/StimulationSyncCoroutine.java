/*
 * Coroutine body that receives a map of stimulation outputs keyed by device address. create stores
 * the map in outputs. invokeSuspend looks up the popup's address in that map and passes any entry
 * found to the popup's amplitude update. An address with no entry is ignored, and the body
 * completes without suspending.
 */
package app.popup;

import com.talvedor.felix.bean.StimulationOut;

import core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspend.ContinuationImpl2;

import java.util.Map;

public final class StimulationSyncCoroutine extends ContinuationImpl2 implements Function2 {
    public final StimParameterPopup popup;
    /**
     * Set by create from the first argument and cast to Map in invokeSuspend, so only a Map may be
     * passed.
     */
    public Object outputs;

    public StimulationSyncCoroutine(StimParameterPopup stimParameterPopup, Continuation continuation) {
        super(2, continuation);
        this.popup = stimParameterPopup;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StimulationSyncCoroutine stimulationSyncCoroutine = new StimulationSyncCoroutine(this.popup, continuation);
        stimulationSyncCoroutine.outputs = obj;
        return stimulationSyncCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance per call keeps each map separate; the value of invokeSuspend is returned
        // directly.
        return ((StimulationSyncCoroutine) create((Map) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        Object obj2 = ((Map) this.outputs).get(this.popup.address);
        Unit unit = Unit.INSTANCE;
        if (obj2 == null) {
            return unit;
        }
        StimulationOut stimulationOut = (StimulationOut) obj2;
        StimParameterPopup stimParameterPopup = this.popup;
        StimParameterPopup.updateAmplitudes(stimParameterPopup, stimulationOut);
        return unit;
    }
}
