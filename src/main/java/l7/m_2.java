package l7;

import java.io.Serializable;

/** kotlin.jvm.internal.Ref.ObjectRef under its R8 name: {@code a} = element. */
public final class m_2 implements Serializable {
    public Object a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
