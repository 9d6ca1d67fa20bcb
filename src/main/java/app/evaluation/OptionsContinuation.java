/*
 * Suspension frame for EvaluationOptionStore.fetchOptions, holding the store, the options array,
 * the resumed result and a state label; on resume it stores the result, flags the label and
 * re-enters fetchOptions with this same frame.
 */
package app.evaluation;

import com.talvedor.felix.bean.EvaluationOption;

import kotlin.coroutines.Continuation;
import app.coroutine.ContinuationFrame;

public final class OptionsContinuation extends ContinuationFrame {
    public EvaluationOptionStore store;
    public EvaluationOption[] options;
    public Object result;
    public int label;
    public final EvaluationOptionStore owner;

    public OptionsContinuation(EvaluationOptionStore evaluationOptionStore, Continuation continuation) {
        super(continuation);
        this.owner = evaluationOptionStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the frame as resumed so the callee continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        return EvaluationOptionStore.fetchOptions(this.owner, null, this);
    }
}
