/*
 * Keeps the suspended-call state of StimViewModel.saveAndUpload; k stores the delivered value in
 * data, sets bit 31 of resultFlags and calls saveAndUpload again with this object as its last
 * argument.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import f7.c_2;

public final class SaveContinuation extends c_2 {

    public Object data;
    public int label;
    public int[] values;
    public int resultFlags;
    public StimViewModel model;
    public final StimViewModel owner;

    public SaveContinuation(StimViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object data) {
        this.data = data;
        this.resultFlags |= 0x80000000;
        return this.owner.saveAndUpload(null, 0, null, this);
    }
}
