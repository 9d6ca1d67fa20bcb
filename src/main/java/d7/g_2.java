package d7;

import kotlin.coroutines.CoroutineContext;

/** kotlin.coroutines.CoroutineContext.Key under its R8 name. */
public interface g_2 extends CoroutineContext.Key<CoroutineContext.Element> {
}
