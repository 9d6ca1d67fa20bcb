/*
 * Collects expandedState only while owner is at least STARTED, and restarts the collection each
 * time it starts again.
 */
package app.popup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.talvedor.felix.widget.SeeMoreTextView

suspend fun seeMoreLifecycleJob(owner: LifecycleOwner, view: SeeMoreTextView) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        seeMoreCollectJob(view)
    }
}
