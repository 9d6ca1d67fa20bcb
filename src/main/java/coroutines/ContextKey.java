package coroutines;

/** kotlin.coroutines.CoroutineContext.Key under an invented name; one with d7.g_2. */
public interface ContextKey extends d7.g_2 {
}
