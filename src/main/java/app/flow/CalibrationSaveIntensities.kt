/*
 * Saves and uploads the given intensities through the fragment's view model for its device
 * address, passing 0 when isLeftHand is true and 1 otherwise, then logs them.
 */
package app.flow

import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.talvedor.felix.ui.CalibrationFragment

internal suspend fun calibrationSaveIntensities(fragment: CalibrationFragment, intensities: IntArray) {
    var it = fragment.getViewModel2()
    val deviceAddress = fragment.deviceAddress
    it.saveAndUpload(deviceAddress, if (!fragment.isLeftHand) 1 else 0, intensities)
    d_2.y("CalibrationFragment", "Save default intensities to ${e_2.p(intensities)}")
}
