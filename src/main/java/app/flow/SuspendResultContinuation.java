/*
 * Continuation for HandSelectCollector.checkPasswordNeeded whose index, size, items, first and
 * delegate fields keep that function's locals between suspensions. The field count is the step
 * marker and result holds the resumed value. k re-enters checkPasswordNeeded with a null argument
 * and this object.
 */
package app.flow;

import java.util.Set;
import kotlin.coroutines.Continuation;

public final class SuspendResultContinuation extends f7.c_2 {
    public int count;
    public HandSelectCollector delegate;
    public Object first;
    public int index;
    public Set items;
    public int size;
    public Object result;
    public final HandSelectCollector service;

    public SuspendResultContinuation(HandSelectCollector handSelectCollector, Continuation continuation) {
        super(continuation);
        this.service = handSelectCollector;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // flag the label so the suspend function resumes instead of starting over
        this.count |= 0x80000000;
        return this.service.checkPasswordNeeded(null, this);
    }
}
