package refs;

/** kotlin.jvm.internal.Ref.ObjectRef under an invented name. */
public final class Holder {
    public Object element;
}
