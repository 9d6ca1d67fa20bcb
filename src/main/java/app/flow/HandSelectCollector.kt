/*
 * Updates the hand-selection screen each time the set of chosen entries changes. The device list
 * shows while fewer than two are chosen and the next button once any is chosen. Entries bind to
 * selectors in set order and unused selectors are hidden. With two or more entries, every
 * selector's password flag is set from the stored handBind values.
 */
package app.flow

import androidx.core.view.isVisible
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.HandSelectFragment
import com.talvedor.felix.widget.HandSelector
import kotlinx.coroutines.flow.FlowCollector

class HandSelectCollector(private val fragment: HandSelectFragment, private val selectors: Array<HandSelector>) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        fragment.binding.deviceList.isVisible = value.size < 2
        fragment.binding.btnNext.isVisible = value.isNotEmpty()
        val list: List<String> = value.toList()
        list.indices.forEach { i ->
            if (i < selectors.size) {
                val selector = selectors[i]
                fragment.bindSelector(selector, list[i])
            }
        }
        for (index in value.size until selectors.size) {
            selectors[index].isVisible = false
        }
        if (value.size > 1) {
            // After the negation on the next line, needsPair is true when at least one entry's
            // first stored record has handBind true; an entry with no record counts as false.
            var needsPair = value.none { ficr -> FskDatabase.instance.deviceDao().load(ficr).getOrNull(0)?.handBind == true }
            needsPair = !needsPair
            selectors.forEach { it.setNeedPassword(needsPair) }
        }
        if (value.isEmpty()) {
            // This runs after every selector has been hidden by the loop above.
            fragment.onSelectionEmpty()
        }
    }
}
