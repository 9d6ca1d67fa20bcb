/*
 * Wraps one owner upload as a suspend block that can be passed to launch.
 */
package app.stimulation

import kotlinx.coroutines.CoroutineScope

/**
 * 执行一次惯性数据上传
 */
class InsertBlobCoroutine(private val owner: InertialBlobTimer) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.insertInertialBlob()
    }
}
