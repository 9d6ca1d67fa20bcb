/*
 * Forwards the lifecycle of q(), the target state and the block to c_2.a0 and returns its result.
 */
package app.base

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

internal suspend fun BaseViewBindingFragment<*>.repeatOnLifecycleJob(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) = com.bumptech.glide.c_2.a0(q().lifecycle, state, block)
