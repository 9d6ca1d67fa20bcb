/*
 * Holds the texts and request code of an app-settings dialog. Each call to a() builds a new
 * AppSettingsDialog from them with EasyPermissions' builder and shows it at once.
 */
package v6

import android.app.Activity
import pub.devrel.easypermissions.AppSettingsDialog

/** EasyPermissions' AppSettingsDialog built from its texts; a() shows it. */
class b_2(
    private val host: Activity,
    private val requestCode: Int,
    private val title: String,
    private val rationale: String,
    private val positiveButton: String,
    private val negativeButton: String
) {
    fun a() = AppSettingsDialog.Builder(host)
        .setRequestCode(requestCode)
        .setTitle(title)
        .setRationale(rationale)
        .setPositiveButton(positiveButton)
        .setNegativeButton(negativeButton)
        .build()
        .show()
}
