/*
 * Keeps state for a suspended Flows.collectWithDelay call between resumptions. invokeSuspend
 * stores the resumed value, sets label's top bit to mark a resumption, and calls collectWithDelay
 * again with this object as its continuation.
 */
package app.crypto;

import coroutines.ContinuationImpl;

import functions.Function0;

import flow.Flows;

public final class ResultContinuation extends ContinuationImpl {
    public Function0 first;
    public Function0 second;
    public int count;
    public long startTime;
    public int index;
    public Object result;
    public int label;

    protected ResultContinuation() {
        super(null);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Flows.collectWithDelay(null, null, 0, 0L, this);
    }
}
