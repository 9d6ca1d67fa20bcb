package app.flow

import com.talvedor.felix.ui.CalibrationFragment

/*
 * What the calibration page follows while it is started (CalibrationFragment.L, collectState):
 * each flow goes to CalibrationStateHandler under the kind that reads its type.
 */

/** The patches' states: a patch that stopped stimulating clears the selected input (kind 1). */
suspend fun calibrationObserver(fragment: CalibrationFragment) {
    fragment.viewModel.deviceStatesFlow.collect(CalibrationStateHandler(fragment, 1))
}

/** The connected patches: once this one is gone, the page closes (kind 2). */
suspend fun calibrationStartCoroutine(fragment: CalibrationFragment) {
    fragment.viewModel.connectedAddressesFlow.collect(CalibrationStateHandler(fragment, 2))
}

/** The intensities: the inputs show them, the buttons work once one is above 0 (kind 3). */
suspend fun calibrationStopCoroutine(fragment: CalibrationFragment) {
    fragment.calibrationViewModel.stimulationOut.collect(CalibrationStateHandler(fragment, 3))
}
