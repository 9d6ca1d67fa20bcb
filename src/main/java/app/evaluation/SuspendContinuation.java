package app.evaluation;

import kotlin.coroutines.Continuation;
import app.coroutine.ContinuationFrame;

/**
 * Suspension frame for CommitResultCollector.collectResult. It keeps the value it is resumed with
 * and its label between calls.
 */
public final class SuspendContinuation extends ContinuationFrame {
    public CommitResultCollector collector;
    public Object result;
    public int label;
    public final CommitResultCollector owner;

    public SuspendContinuation(CommitResultCollector commitResultCollector, Continuation continuation) {
        super(continuation);
        this.owner = commitResultCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the frame as resumed so the callee continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        // Passes null and this frame back into collectResult, so the call resumes with the value
        // held in result.
        return this.owner.collectResult(null, this);
    }
}
