/*
 * Opens the address through MainActivity; a null address throws NullPointerException.
 */
package app.flow

import com.talvedor.felix.ui.MainActivity

class OpenAddressRoutine(var activity: MainActivity, var address: String?) {
    suspend fun run() {
        MainActivity.openAddress(activity, address!!)
    }
}
