/*
 * Suspension state for a coroutine call: k stores the resumed result and sets label's top bit
 * before calling x4.a_2.U with itself.
 */
package app.net;

public final class ResumeContinuation extends f7.c_2 {

    public Object result;
    public int label;

    protected ResumeContinuation() {
        super(null);
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return x4.a_2.U(this);
    }
}
