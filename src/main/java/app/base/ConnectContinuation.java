/*
 * Holds UpdateManager.connect's saved locals (manager, context, scope, value, response, time)
 * between suspensions. k stores the resumed value in result and sets the top bit of label. It then
 * calls connect again on the same UpdateManager, with null for the first two arguments and this
 * object as the continuation.
 */
package app.base;

import android.content.Context;

import com.talvedor.felix.bean.BaseResponse;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectContinuation extends f7.c_2 {
    public UpdateManager manager;
    public Context context;
    public CoroutineScope scope;
    public Object value;
    public BaseResponse response;
    public long time;
    public Object result;
    public int label;
    public final UpdateManager connector;

    public ConnectContinuation(UpdateManager updateManager, Continuation continuation) {
        super(continuation);
        this.connector = updateManager;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the low bits. For example,
        // label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.connector.connect(null, null, this);
    }
}
