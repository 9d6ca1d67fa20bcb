package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listens to the phone's default network (SingletonProvider case 15) and hands each change to
 * reportNetworkState: a network that comes up with its type, a lost one as NONE.
 */
class ConnectivityHolder(context: Context) : ConnectivityManager.NetworkCallback() {

    private val manager = context.getSystemService(ConnectivityManager::class.java)!!
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        manager.registerDefaultNetworkCallback(this)
    }

    override fun onAvailable(network: Network) {
        val capabilities = manager.getNetworkCapabilities(network)
        val type = when {
            capabilities == null -> null
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
            else -> null
        }
        scope.launch { reportNetworkState(true, type) }
    }

    override fun onLost(network: Network) {
        scope.launch { reportNetworkState(false, NetworkType.NONE) }
    }
}
