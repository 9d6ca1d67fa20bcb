/*
 * Hosts the navigation graph for adding a device and runs the user through two permission stages.
 * onCreate builds the view binding by hand, reads launch extras that set the toolbar, back
 * behaviour and an optional start destination, and then starts the permission chain. Basic
 * permissions come first and location permissions second. The EasyPermissions callbacks route on
 * the request code, either asking again or showing a b_2 on denial. onActivityResult restarts the
 * chain when that b_2 result comes back.
 */
package com.talvedor.felix.ui

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.base.ServiceStateCoroutine
import com.bumptech.glide.f_2
import com.talvedor.felix.R
import com.talvedor.felix.widget.FskToolbar
import app.ui2.WebPageBinding
import app.flow.DeviceAddClickListener
import app.flow.DeviceAddNavigator
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks as a_2
import app.device2.ResultUtils
import v6.b_2

class DeviceAddActivity : BaseActivity(), a_2 {

    lateinit var binding: WebPageBinding
    /**
     * True only when the launch intent gave a positive destination. It is set before the navigate
     * attempt, so it stays true even if navigation throws.
     */
    @JvmField var hasDestination = false
    /**
     * Copied from the launch extra in onCreate and read by onBackPressed.
     */
    private var finishWhenBack = false

    // Toolbar of the inflated layout, resolved on first use
    private val toolbar: FskToolbar by lazy { findViewById<FskToolbar>(R.id.toolbar)!! }

    /**
     * These distinct codes tell the two permission stages and the b_2 result apart in the
     * callbacks.
     */
    companion object Companion {
        private const val REQ_BASIC_PERMS = 196608
        private const val REQ_LOCATION_PERMS = 204800
        private const val REQ_PERM_SETTING = 16061
    }

    /**
     * Entry point of the chain, called from onCreate and onActivityResult. If f_2.s is false for
     * the basic set, it requests that set under REQ_BASIC_PERMS and waits for a callback;
     * otherwise it goes straight to the location stage.
     */
    private fun requestBasePermissions() {
        val ps = ResultUtils.basicPermissions()
        if (!f_2.s(this, *ps)) {
            f_2.C(
                this,
                getString(R.string.perm_rationale),
                REQ_BASIC_PERMS,
                *ps
            )
        } else {
            requestLocationPermissions()
        }
    }

    /**
     * Returns true only when the location set already passes f_2.s. A false return means a request
     * was issued, and its answer arrives through a callback with REQ_LOCATION_PERMS.
     */
    private fun requestLocationPermissions(): Boolean {
        val ps = ResultUtils.locationPermissions()
        if (!f_2.s(this, *ps)) {
            f_2.C(
                this,
                getString(R.string.location_perm_rationale),
                REQ_LOCATION_PERMS,
                *ps
            )
            return false
        }
        return true
    }

    /**
     * When f_2.F is true for the denied list, a b_2 is built under REQ_PERM_SETTING and shown via
     * a(). Otherwise the same stage is asked again, so the prompt repeats until it is granted or F
     * turns true.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            REQ_BASIC_PERMS -> {
                if (f_2.F(this, perms)) {
                    b_2(
                        this,
                        REQ_PERM_SETTING,
                        getString(R.string.perm_title),
                        getString(R.string.perm_rationale),
                        getString(android.R.string.ok),
                        getString(android.R.string.cancel)
                    ).a()
                } else requestBasePermissions()
            }
            REQ_LOCATION_PERMS -> {
                if (f_2.F(this, perms)) {
                    b_2(
                        this,
                        REQ_PERM_SETTING,
                        getString(R.string.location_perm_title),
                        getString(R.string.location_perm_rationale),
                        getString(android.R.string.ok),
                        getString(android.R.string.cancel)
                    ).a()
                } else requestLocationPermissions()
            }
        }
    }

    /**
     * Example with nothing granted: onCreate requests the basic set; the grant clears canLogin and
     * requests location, then returns; the later location grant reaches f_2.b(). If location was
     * already held, f_2.b() runs right after the basic grant. Unknown codes return early.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            REQ_BASIC_PERMS -> {
                bleViewModel.canLogin = false
                if (!requestLocationPermissions()) return
            }
            REQ_LOCATION_PERMS -> {
            }
            else -> return
        }
        f_2.b()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_device_add, null, false)
        // A missing child view throws here, naming the resource, before any content is set.
        val hostView = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fm_host_add_dev)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.fm_host_add_dev)
            )
        val toolbarView = ViewBindings.findChildViewById<FskToolbar>(view, R.id.toolbar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar)
            )
        binding = WebPageBinding(view as ConstraintLayout, hostView, toolbarView, 0)
        setContentView(binding.rootLayout)
        launchOnLifecycle(Lifecycle.State.STARTED) { ServiceStateCoroutine(this@DeviceAddActivity)() }
        observeDevices()
        checkAssPostOnStart()
        finishWhenBack = intent.getBooleanExtra("finishWhenBack", false)
        val supportBack = intent.getBooleanExtra("supportBack", false)
        // The default of -1 means no start navigation, since only values above zero are acted on.
        val destination = intent.getIntExtra("destination", -1)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fm_host_add_dev) as NavHostFragment
        val navController = navHostFragment.navController

        val navigator = DeviceAddNavigator(this, destination, supportBack)
        navController.addOnDestinationChangedListener(navigator::updateToolbar)
        // The lazy toolbar is first read here, after setContentView, so findViewById can find it.
        // A back-enabled launch gets a title and navigation icon, with listener mode 0 only when
        // finishWhenBack is set; other launches get the settings entry with mode 1.
        if (supportBack) {
            toolbar.setTitle(getString(R.string.add_device))
            toolbar.setNavigationIconVisibility(true)
            if (finishWhenBack) {
                toolbar.setNavigationClickListener(
                    DeviceAddClickListener(
                        this,
                        0
                    )
                )
            }
        } else {
            toolbar.setSettingsVisibility(true, true)
            toolbar.setSettingsClickListener(
                DeviceAddClickListener(
                    this,
                    1
                )
            )
        }
        if (destination > 0) {
            hasDestination = true
            val current = navController.currentDestination
            // Navigation is skipped only when the graph already sits on fm_calibration and the
            // requested id is action_calibration. Any other pairing navigates, passing the
            // optional fragmentArgs bundle.
            if (!(current != null && current.id == R.id.fm_calibration && destination == R.id.action_calibration)) {
                val fragmentArgs = intent.getBundleExtra("fragmentArgs")
                try {
                    navController.navigate(
                        destination,
                        fragmentArgs
                    )
                } catch (e: Exception) {
                    // A destination that cannot be reached is ignored
                }
            }
        }
        // Permissions are requested last, after the toolbar and start destination are set up.
        requestBasePermissions()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for any resultCode, so returning from the b_2 always rechecks both stages from
        // the start.
        if (requestCode == REQ_PERM_SETTING) requestBasePermissions()
    }

    /**
     * With finishWhenBack set, back closes the activity instead of using the default handling.
     */
    override fun onBackPressed() {
        if (finishWhenBack) finish()
        else super.onBackPressed()
    }
}
