package l7;

import kotlin.jvm.internal.Lambda;

/** kotlin.jvm.internal.Lambda under its R8 name: the base of a compiled lambda of the given arity. */
public abstract class h_2 extends Lambda<Object> {
    public h_2(int arity) {
        super(arity);
    }
}
