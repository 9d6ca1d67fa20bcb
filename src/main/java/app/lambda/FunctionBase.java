package app.lambda;

import kotlin.jvm.internal.Lambda;

/** kotlin.jvm.internal.Lambda under an invented name: the base of a compiled lambda of the given arity. */
public abstract class FunctionBase extends Lambda<Object> {
    public FunctionBase(int arity) {
        super(arity);
    }
}
