package app.base

import app.ble.BleViewModel
import com.talvedor.felix.FskApplication

/**
 * Fragment actions picked by [caseIndex]: 0 looks up the [BleViewModel], 1 restarts scanning,
 * any other index reports whether scan results are present.
 */
class UpdateStateLambda(
    private val owner: BaseViewBindingFragment<*>,
    private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> (owner.requireActivity().application as FskApplication).viewModelProvider.get(BleViewModel::class.java)
            1 -> {
                if (com.bumptech.glide.d_2.B(true)) {
                    BleViewModel.removeScanObserver(owner.viewModel)
                    owner.viewModel.scanDevices(false)
                }
                Unit
            }
            else -> owner.viewModel.scanResultsFlow.value.isNotEmpty()
        }
    }
}
