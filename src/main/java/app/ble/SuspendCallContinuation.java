/*
 * Keeps writeThrottled's context and writer across suspensions for one CharacteristicWriter.
 * resume stores the result, sets the sign bit of state while keeping its low bits, and calls
 * writeThrottled(null, this), so the call continues from the values saved here.
 */
package app.ble;

import app.continuation.ContinuationImpl;
import d7.Continuation;
import app.lang.CoroutineContext;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final CharacteristicWriter owner;
    public CoroutineContext context;
    public CharacteristicWriter asyncCompute;

    public SuspendCallContinuation(CharacteristicWriter characteristicWriter, Continuation continuation) {
        super(continuation);
        this.owner = characteristicWriter;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.writeThrottled(null, this);
    }
}
