/*
 * Carries fetchStimulationOutput's intermediate response, database and cached device across
 * suspensions for one BleViewModel. resume stores the input, sets the sign bit of state while
 * keeping its low bits, and calls fetchStimulationOutput(null, this) on the owner. The work
 * therefore resumes from this object's fields rather than from new arguments.
 */
package app.ble;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.repository.local.FskDatabase;
import app.device2.Device;
import d7.Continuation;
import app.continuation.ContinuationImpl;

public final class ResponseContinuation extends ContinuationImpl {
    public Object input;
    public BaseResponse response;
    public FskDatabase database;
    public Device cacheEntry;
    public int state;
    public final BleViewModel owner;
    public ResponseContinuation stimInput;
    public Object value;
    public Object pending;

    public ResponseContinuation(BleViewModel bleViewModel, Continuation continuation) {
        super(continuation);
        this.owner = bleViewModel;
    }

    @Override
    public final Object resume(Object input) {
        this.input = input;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchStimulationOutput(null, this);
    }
}
