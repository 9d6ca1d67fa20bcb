/*
 * Rebinds the device card slots each time a set of device addresses is emitted. The addresses fill
 * the slots in order, the remaining slots are hidden and cleared, and the add button shows only
 * when the set is empty.
 */
package app.flow

import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.widget.DeviceCard
import com.lihang.ShadowLayout
import kotlinx.coroutines.flow.FlowCollector
import app.util.setVisible as visible

class DeviceListCollector(private val cards: Array<DeviceCard>, private val activity: MainActivity, private val layouts: Array<ShadowLayout>):
    FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        val addresses = value.toList()
        // Addresses beyond the number of cards are ignored. For example, 3 addresses and 2 cards
        // fill only two slots.
        val count = minOf(cards.size, addresses.size)
        for (index in 0 until count) {
            activity.viewModel.initDevice(addresses[index])
            MainActivity.bindDeviceCard(activity, cards[index], addresses[index])
            cards[index].visible(true)
            layouts[index].visible(true)
        }
        // Hide the slots that have no device
        for (index in value.size until layouts.size) {
            layouts[index].visible(false)
            cards[index].setDeviceAddress("")
        }
        activity.binding.btnAddDevice.visible(value.isEmpty())
        // Layout and status are refreshed after every slot has changed, so both see the final
        // visibility.
        MainActivity.updateCardLayout(activity, cards)
        MainActivity.updateCardStatus(activity, cards)
    }
}
