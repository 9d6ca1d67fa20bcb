/*
 * Fetches stimulation for the fragment's device address and hand, passes a message containing the
 * result to d_2.y, and returns that result unchanged.
 */
package app.flow

import com.talvedor.felix.ui.CalibrationFragment

internal suspend fun calibrationIntensityCoroutine(fragment: CalibrationFragment) = fragment.calibrationViewModel
    .fetchStimulation(fragment.deviceAddress, fragment.isLeftHand)
    .also {
        com.bumptech.glide.d_2.y(("CalibrationFragment"), ("Set ${(fragment.deviceAddress)} current intensities to ${(com.bumptech.glide.e_2.p(it))}"))
    }
