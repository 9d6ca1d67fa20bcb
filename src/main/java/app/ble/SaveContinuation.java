package app.ble;

import continuations.ContinuationImpl;
import d7.Continuation;

// Suspend state of RssiRecorder.save
public final class SaveContinuation extends ContinuationImpl {
    public String address;
    public final RssiRecorder owner;
    public Object result;
    public int label;

    public SaveContinuation(RssiRecorder rssiRecorder, Continuation continuation) {
        super(continuation);
        this.owner = rssiRecorder;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.save(null, this);
    }
}
