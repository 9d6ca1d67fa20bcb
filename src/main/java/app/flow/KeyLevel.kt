package app.flow

import com.talvedor.felix.ui.HandSelectFragment

/** The connected patches changed (HandSelectLoader): the list of patches in range is drawn again. */
class KeyLevel(private val fragment: HandSelectFragment) : suspend (Set<String>) -> Unit {

    override suspend fun invoke(connected: Set<String>) {
        HandSelectFragment.refreshList(fragment)
    }
}
