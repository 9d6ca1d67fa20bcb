package app.flow

import androidx.core.view.isVisible
import app.util.CoroutineUtils
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.ui.HandSelectFragment
import com.talvedor.felix.widget.HandSelector

/**
 * The hand selector's next button (DialogClickListener case 5). Every patch shown needs its hand
 * chosen, else the screen says so and stays; then the main screen opens and pairing ends.
 */
class HandSelectionCollector(private val fragment: HandSelectFragment, private val selectors: Array<HandSelector>) {

    suspend operator fun invoke() {
        if (selectors.any { it.isVisible && it.left == null }) {
            CoroutineUtils.showToast(R.string.select_hand_tips, fragment)
            return
        }
        val activity = fragment.requireActivity()
        FskApplication.startMain(activity)
        activity.finish()
    }
}
