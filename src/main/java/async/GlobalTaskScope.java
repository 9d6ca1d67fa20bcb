package async;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.GlobalScope;

/** kotlinx.coroutines.GlobalScope under an invented name: its context is GlobalScope's. */
public final class GlobalTaskScope implements TaskScope {
    public static final GlobalTaskScope INSTANCE = new GlobalTaskScope();

    private GlobalTaskScope() {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return GlobalScope.INSTANCE.getCoroutineContext();
    }
}
