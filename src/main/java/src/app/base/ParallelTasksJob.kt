/*
 * Passes the scan-restart and results-check UpdateStateLambda actions, with 3 and 8000, to u_2.G.
 */
package app.base

internal suspend fun BaseViewBindingFragment<*>.parallelTasksJob() {
    com.bumptech.glide.d_2.k(5000L)
    t7.u_2.G(UpdateStateLambda(this, 1), UpdateStateLambda(this, 2), 3, 8000L)
}
