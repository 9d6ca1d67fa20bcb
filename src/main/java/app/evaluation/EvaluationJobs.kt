package app.evaluation

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The coroutine bodies that Java files launch in their compiled shape, new X(args, null): each
// hands on to the class that holds the body.

/** Keeps a timed task's {"start", "end"} as its answer. */
class OptionSaveJob(
    private val service: ConnectionManager,
    private val optionId: Int,
    private val entryValues: Map<String, String>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CacheOptionCoroutine(service, optionId, entryValues)()
}

/** Submits the answers. */
class FdaObserverJob(private val service: ConnectionManager, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = EvaluationSubmitter(service)()
}
