/*
 * Holds the suspended-call state of StimViewModel.uploadCalibration, whose values its fields keep
 * across a suspension. k stores the delivered result, sets bit 31 of resultFlags, then calls
 * uploadCalibration again with 0, null and this object.
 */
package app.flow;

import com.talvedor.felix.bean.BaseResponse;

import kotlin.coroutines.Continuation;

import f7.c_2;

public final class FetchContinuation extends c_2 {

    public int label;
    public BaseResponse response;
    public int resultFlags;
    public int[] codes;
    public Object result;
    public Object data;
    public final StimViewModel owner;

    public FetchContinuation(StimViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.resultFlags |= 0x80000000;
        return this.owner.uploadCalibration(0, null, this);
    }
}
