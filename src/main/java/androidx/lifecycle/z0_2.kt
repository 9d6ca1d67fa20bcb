/*
 * Acts as a no-argument factory: `a()` switches on the integer selector and builds or fetches one
 * object from the captured value. The results include a navigation controller for a host fragment,
 * a database helper, a connectivity service, a device repository or client, a screen's toolbar, a
 * repeating wave animator and a login view model. Selectors that share a shape go to `toolbar()`
 * or `deviceRepository()`, which switch on the same selector a second time. Any unmatched selector
 * returns the captured value unchanged. The casts only run when `a()` is called, so a selector
 * paired with the wrong object fails with a ClassCastException at that point.
 */
package androidx.lifecycle

import app.dispatch.g_2
import app.flow.LoginViewModel
import android.animation.ValueAnimator
import android.database.sqlite.SQLiteOpenHelper
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.animation.LinearInterpolator
import androidx.navigation.fragment.NavHostFragment
import animation.UpdateListener
import base.BaseActivity
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bluetooth.BleScannerService
import com.talvedor.felix.common.VideoPlayerActivity
import com.talvedor.felix.evaluation.EvaluationSelectActivity
import com.talvedor.felix.ui.CalibrationFragment
import com.talvedor.felix.ui.DeviceAddActivity
import com.talvedor.felix.ui.DeviceManageActivity
import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.ui.PulseParamActivity
import com.talvedor.felix.ui.SettingsActivity
import com.talvedor.felix.ui.WebViewActivity
import com.talvedor.felix.widget.FskToolbar
import com.talvedor.felix.widget.WaveView
import com.talvedor.felix.wxapi.WXEntryActivity
import device.DeviceClient
import device.DeviceRepository
import java.io.File

// Shared function object: `case` selects which body runs over the captured `object`.
class z0_2(
    val `case`: Int,
    val `object`: Any?
) : l7.h_2(0), k7.a_2 {
    /**
     * Each call runs the chosen branch again, and no result is stored in this object, so the
     * building branches return a new instance every time.
     */
    override fun a(): Any? = when (`case`) {
        0 -> f4.i_2.s(`object` as n1_2)
        1 -> {
            val navController = `object` as k1.u_2
            // Builds a k1.g0_2 from the controller's a_5 and its navigator provider u; case 2
            // casts the lazy inflater value to this same type before inflating a graph.
            k1.g0_2(navController.a_5, navController.u)
        }

        2 -> {
            // Creates the host fragment's controller and restores its saved navigation state.
            val fragment = `object` as NavHostFragment
            // Reading the context first means a fragment that is not attached fails before any
            // controller state changes.
            val context = fragment.m()
                ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
            val navController: k1.u_2 = k1.f0_2(context)
            // Moves the lifecycle observer from the previous owner to this fragment so it is
            // registered with only one lifecycle; on the first call the owner is null and only the
            // add runs.
            if (fragment != navController.n) {
                val owner = navController.n
                val observer = navController.r
                if (owner != null) {
                    owner.j()?.b(observer)
                }
                navController.n = fragment
                fragment.a0.a(observer)
            }
            val viewModelStore = fragment.f()
            // The wrapped store is replaced only when it differs, and only while g is empty, which
            // matches the message that the store must be set before a graph is set.
            if (navController.o != b6.e_2.u(viewModelStore)) {
                if (!navController.g.isEmpty()) {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call")
                }
                navController.o = b6.e_2.u(viewModelStore)
            }
            // Both the dialog navigator and the fragment navigator use the child fragment manager,
            // and both are added before any graph is set below.
            val dialogNavigator = m1.d_2(fragment.P(), fragment.childFragmentManager)
            val navigatorProvider = navController.u
            navigatorProvider.a(dialogNavigator)
            val containerContext = fragment.P()
            val containerManager = fragment.childFragmentManager
            val fragmentId = fragment.w
            // Example: w = 0 or -1 gives R.id.nav_host_fragment_container, while w = 42 gives 42.
            val containerId =
                if (fragmentId == 0 || fragmentId == -1) R.id.nav_host_fragment_container else fragmentId
            navigatorProvider.a(m1.j_2(containerContext, containerManager, containerId))
            // A null bundle skips all restoration, so only a fragment with saved state under this
            // key gets its back stack back.
            val navControllerState = fragment.e0.b.a("android-support-nav:fragment:navControllerState")
            if (navControllerState != null) {
                // Sets the class loader before anything is read, so the parcelables in the bundle
                // can be unmarshalled into app classes.
                navControllerState.classLoader = context.classLoader
                navController.d = navControllerState.getBundle("android-support-nav:controller:navigatorState")
                navController.e = navControllerState.getParcelableArray("android-support-nav:controller:backStack")
                val backStackStates = navController.m
                // Cleared before refilling, so entries from earlier state do not mix with the
                // restored ones.
                backStackStates.clear()
                val destIds = navControllerState.getIntArray("android-support-nav:controller:backStackDestIds")
                val backStackIds = navControllerState.getStringArrayList("android-support-nav:controller:backStackIds")
                // Pairs the two arrays by position, so they need the same length; for example,
                // destIds [5, 9] with ids ["a", "b"] maps 5 to "a" and 9 to "b".
                if (destIds != null && backStackIds != null) {
                    var index = 0
                    for (destId in destIds) {
                        navController.l.put(destId, backStackIds[index])
                        index++
                    }
                }
                val stateIds = navControllerState.getStringArrayList("android-support-nav:controller:backStackStates")
                if (stateIds != null) {
                    for (stateId in stateIds) {
                        // Each state id has its own array under a suffixed key, and ids with no
                        // stored array are skipped.
                        val states = navControllerState.getParcelableArray(
                            "android-support-nav:controller:backStackStates:$stateId"
                        )
                        if (states != null) {
                            val entryStates = ArrayDeque<k1.l_2>(states.size)
                            for (parcelable in states) {
                                // addLast keeps the saved order of the entries.
                                entryStates.addLast(parcelable as k1.l_2)
                            }
                            backStackStates.put(stateId, entryStates)
                        }
                    }
                }
                navController.f = navControllerState.getBoolean("android-support-nav:controller:deepLinkHandled")
            }
            // Registered under the same key that was just read, so the next save of the registry
            // has an entry for this controller.
            fragment.e0.b.c("android-support-nav:fragment:navControllerState", g_2(3, navController))
            val graphState = fragment.e0.b.a("android-support-nav:fragment:graphId")
            // A saved graph id replaces whatever k0 held before.
            if (graphState != null) {
                fragment.k0 = graphState.getInt("android-support-nav:fragment:graphId")
            }
            fragment.e0.b.c("android-support-nav:fragment:graphId", g_2(4, fragment))
            val graphId = fragment.k0
            val navInflater = navController.B
            // A nonzero k0 takes priority and starts with null arguments; otherwise the graph id
            // from the arguments is used together with its start-destination bundle, and zero in
            // both places leaves the controller without a graph.
            if (graphId != 0) {
                navController.q((navInflater.getValue() as k1.g0_2).b(graphId), null)
            } else {
                val arguments = fragment.f
                var argumentsGraphId = 0
                var startDestinationArgs: Bundle? = null
                if (arguments != null) {
                    argumentsGraphId = arguments.getInt("android-support-nav:fragment:graphId")
                }
                if (arguments != null) {
                    startDestinationArgs = arguments.getBundle("android-support-nav:fragment:startDestinationArgs")
                }
                if (argumentsGraphId != 0) {
                    navController.q((navInflater.getValue() as k1.g0_2).b(argumentsGraphId), startDestinationArgs)
                }
            }
            // The controller is returned with its navigators and restored state whether or not a
            // graph was set.
            navController
        }

        3 -> (`object` as j.d_2).d()
        4 -> {
            // Opens the database in the no-backup directory when a name is set and that directory is requested.
            val config = `object` as v1.g_2
            val helper: SQLiteOpenHelper
            // Example: b = "app.db" with d true opens noBackupFilesDir/app.db by absolute path; a
            // null b or a false d passes b through unchanged.
            if (config.b != null && config.d) {
                val noBackupFilesDir = config.a.noBackupFilesDir
                val file = File(noBackupFilesDir, config.b)
                helper = v1.f_2(config.a, file.absolutePath, f.o0_2(24, null), config.c, config.e)
            } else {
                helper = v1.f_2(config.a, config.b, f.o0_2(24, null), config.c, config.e)
            }
            // The write-ahead flag is set on the helper here, and nothing in this branch opens the
            // database.
            helper.setWriteAheadLoggingEnabled(config.g)
            helper
        }

        // Creates one empty slot per flow; three flows give [null, null, null].
        5 -> arrayOfNulls<i2.c_2>((`object` as Array<kotlinx.coroutines.flow.Flow<*>>).size)
        // Selectors 6 and 8 share `deviceRepository()`, which expects a service for 6 and an
        // activity for 8.
        6 -> deviceRepository()
        // Wraps the captured repository in a new client on every call.
        7 -> DeviceClient(`object` as DeviceRepository)
        8 -> deviceRepository()
        // All of these selectors go through `toolbar()`, and 20 reaches its else branch.
        9, 10, 15, 16, 17, 18, 19, 20 -> toolbar()
        // Looks up the service by the name "connectivity" and casts it to ConnectivityManager.
        11 -> (`object` as e4.a_2).a.getSystemService("connectivity") as ConnectivityManager
        12 -> {
            val fragment = `object` as CalibrationFragment
            // Passes the current value with false, then returns the fixed a7.k_2.a instead of
            // anything from the update.
            fragment.viewModel.update(fragment.currentValue, false)
            a7.k_2.a
        }

        // Delegates to another instance of the same interface and casts its result.
        13 -> (`object` as k7.a_2).a() as n1_2
        // Reading value forces the lazy the first time.
        14 -> ((`object` as Lazy<*>).value as n1_2).f()
        21 -> {
            val view = `object` as WaveView
            // Counts from initialValue down to 0 over 2000 ms after a 300 ms delay, repeating with
            // linear timing; with initialValue 100, the value is about 50 at 1000 ms. The animator
            // is returned without being started.
            val animator = ValueAnimator.ofInt(view.initialValue, 0)
            animator.setDuration(2_000L)
            animator.setStartDelay(300L)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.setInterpolator(LinearInterpolator())
            animator.addUpdateListener(UpdateListener(0, view))
            animator
        }

        22 -> {
            // The view model comes from the application's provider rather than being constructed
            // here.
            val application = (`object` as WXEntryActivity).application
            (application as FskApplication).getViewModelProvider().get(LoginViewModel::class.java)
        }

        else -> `object`
    }

    /**
     * Any selector other than 9, 10 and 15 to 19 is cast as a WebViewActivity; branches 18 and 19
     * need no cast to return an FskToolbar.
     */
    fun toolbar(): FskToolbar = when (`case`) {
        9 -> (`object` as VideoPlayerActivity).binding.toolbar as FskToolbar
        10 -> (`object` as EvaluationSelectActivity).binding.toolbar as FskToolbar
        15 -> (`object` as DeviceAddActivity).binding.toolbar as FskToolbar
        16 -> (`object` as DeviceManageActivity).binding.toolbar as FskToolbar
        17 -> (`object` as MainActivity).binding.toolbar as FskToolbar
        18 -> (`object` as PulseParamActivity).binding.toolbar
        19 -> (`object` as SettingsActivity).binding.toolbar
        else -> (`object` as WebViewActivity).binding.toolbar as FskToolbar
    }

    /**
     * Both branches fetch the repository from the application container by class; only the owner
     * of the application differs.
     */
    fun deviceRepository(): DeviceRepository = when (`case`) {
        6 -> {
            val application = (`object` as BleScannerService).application
            (application as FskApplication).getContainer().get(DeviceRepository::class.java) as DeviceRepository
        }

        else -> {
            // Every selector except 6 must capture a BaseActivity here.
            val application = (`object` as BaseActivity).application
            (application as FskApplication).getContainer().get(DeviceRepository::class.java) as DeviceRepository
        }
    }
}
