package l7;

import java.io.Serializable;

/** kotlin.jvm.internal.Ref.BooleanRef under its R8 name: {@code a} = element. */
public final class k_2 implements Serializable {
    public boolean a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
