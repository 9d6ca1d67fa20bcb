/*
 * Calls d_2.k with 5000 and, once that returns, calls UpdateManager.checkUpdate with the service
 * and scope.
 */
package app.ble.service

import app.base.UpdateManager
import com.bumptech.glide.d_2
import com.talvedor.felix.BleCommService
import kotlinx.coroutines.CoroutineScope

suspend fun delayedRetry(scope: CoroutineScope, service: BleCommService) {
    d_2.k(5000)
    UpdateManager.checkUpdate(service, scope)
}
