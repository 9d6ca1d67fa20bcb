package app.base

/**
 * Run each time a screen is started (DeviceAddActivity): the app's BleViewModel scans for the
 * patches in range. A scan that runs already goes on.
 */
class ServiceStateCoroutine(private val activity: BaseActivity) {

    suspend operator fun invoke() {
        activity.bleViewModel.scanDevices(false)
    }
}
