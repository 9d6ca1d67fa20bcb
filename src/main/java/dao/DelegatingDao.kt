package dao

import app.device2.ResultUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The DAO type FskDatabase_Impl lists among those that need no type converter. No accessor returns
 * it and nothing calls it; it is here so that list names a type. The calibration screen launches
 * its jobs through its launch (ResultUtils.launch, CoroutineScope.launch with a default mask).
 */
abstract class DelegatingDao {
    companion object {
        @JvmStatic
        fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: Function2<*, *, *>, mask: Int) =
            ResultUtils.launch(scope, context, start, block as Function2<Any?, Any?, Any?>, mask)
    }
}
