package t7;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** kotlinx.coroutines.Dispatchers under its R8 name: {@code b} = IO. */
public final class a0_2 {
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private a0_2() {
    }
}
