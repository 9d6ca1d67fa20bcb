/*
 * Suspends while collecting handSelectFlow, handing each value to a HandSelectCollector holding
 * the icons.
 */
package app.flow

import com.talvedor.felix.ui.HandSelectFragment
import com.talvedor.felix.widget.HandSelector

suspend fun HandSelectFragment.handSelect(handSelectIcon: Array<HandSelector>) {
    viewModel().handSelectFlow.collect(HandSelectCollector(this, handSelectIcon))
}
