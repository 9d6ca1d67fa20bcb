/*
 * Continuation for BaseActivity.checkAssPost. k stores the resumed value in result, sets the sign
 * bit of label, and calls checkAssPost again with this object.
 */
package app.base;

import kotlin.coroutines.Continuation;

public final class OwnerContinuation extends f7.c_2 {
    public Object result;
    public int label;
    public final BaseActivity owner;

    public OwnerContinuation(BaseActivity owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BaseActivity.checkAssPost(this.owner, this);
    }
}
