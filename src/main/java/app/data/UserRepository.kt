package app.data

import app.http.callWithRetry
import app.net.ServiceLocator

/** The user's config and info from the server (BaseActivity's post-stimulation check). */
object UserRepository {
    suspend fun getConfig() = callWithRetry { ServiceLocator.userApi().getConfig(null) }

    suspend fun getUserInfo() = callWithRetry { ServiceLocator.userApi().getUserInfo() }
}
