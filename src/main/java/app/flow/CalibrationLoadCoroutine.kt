/*
 * Looks up the stored records for the fragment's device address and, when there is at least one,
 * launches httpRetry in the calibration view model's scope with the first record's ficrId and the
 * fragment's hand flag.
 */
package app.flow

import androidx.lifecycle.viewModelScope
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.CalibrationFragment
import kotlinx.coroutines.launch

class CalibrationLoadCoroutine(private val fragment: CalibrationFragment) {
    suspend operator fun invoke() {
        val all = FskDatabase.instance.deviceDao().load(fragment.deviceAddress)
        val first = all.getOrNull(0)
        // An empty result from load means no request is launched.
        if (first != null) {
            val cvm: CalibrationViewModel = fragment.getViewModel2()
            val leftDevice = fragment.isLeftHand
            val ficr = first.ficrId
            cvm.viewModelScope.launch {
                httpRetry(cvm, ficr, leftDevice)
            }
        }
    }
}
