/*
 * Builds the settings screen from the DetailBinding layout. The toolbar hides its settings entry
 * and its back arrow finishes the screen. The add-device, help and assessment rows are each a
 * KeyValueCard turned into one tappable row by entry. The version row shows this package's
 * versionName. Data comes from coroutines in lifecycleScope: they collect the view model's user
 * and device info flows, follow the app-wide BleViewModel's connected addresses, and run the view
 * model's retry routines, and each stops with the screen's lifecycle.
 */
package com.talvedor.felix.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ble.BleViewModel
import app.component.AppComponent
import app.core.CacheLimit
import app.flow.DeviceCountCollector
import app.flow.SettingsClickListener
import app.flow.SettingsItemBinder
import app.flow.SettingsUserInfoHandler
import app.flow.UserSessionViewModel
import app.flow.handShakeRetry
import app.flow.httpRetryCoroutine2
import app.log.LogHolder
import app.ui2.DetailBinding
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import kotlinx.coroutines.launch

/**
 * Settings: the user's info (edited behind the password), treatment days, the help page, the
 * assessments, the app's version (a newer one is downloaded and installed from here), log out.
 */
class SettingsActivity : AppCompatActivity() {

    lateinit var binding: DetailBinding

    /** The settings view model: the user's info, the app version on offer, logout. */
    @get:JvmName("viewModel")
    val viewModel: UserSessionViewModel by viewModels()

    /**
     * Returns the same instance as the property, which viewModels() creates on first access and
     * keeps across configuration changes.
     */
    fun getViewModel(): UserSessionViewModel = viewModel

    fun settingsViewModel(): UserSessionViewModel = viewModel

    /**
     * Not owned by this screen: the application holds one BleViewModel, and MainActivity reads the
     * same one.
     */
    fun bleViewModel(): BleViewModel = (application as FskApplication).bleViewModel.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.settings)
        // Both false, unlike the main screen, which turns its own settings entry on.
        binding.toolbar.setSettingsVisibility(false, false)
        binding.toolbar.setNavigationClickListener { finish() }
        // Pairing another patch, offered while fewer than two are linked (DeviceCountCollector).
        entry(binding.cardOne, getString(R.string.add_device)) { SettingsUserInfoHandler(this, 1).invoke(it) }
        // Collected for as long as the screen lives, so the add-device row follows patches as they
        // link and unlink while settings is open.
        lifecycleScope.launch { LogHolder.collectFlow(bleViewModel().connectedAddressesFlow, DeviceCountCollector(this@SettingsActivity, null)) }
        entry(binding.cardTwo, getString(R.string.help), SettingsClickListener(this, 0))
        entry(binding.cardFour, getString(R.string.assessment), SettingsClickListener(this, 1))
        binding.cardSix.setHideShadow(true)
        // No arrow or listener here, so this row only shows the version; getPackageInfo on the
        // app's own package finds it, though versionName can be null when the manifest sets none.
        binding.cardSix.setData(listOf(CacheLimit(getString(R.string.app_version), packageManager.getPackageInfo(packageName, 0).versionName)))
        binding.autoTextButton.setOnClickListener(SettingsClickListener(this, 2))
        // The index tells SettingsItemBinder which flow it is bound to: 1 for the user info here,
        // 0 for the device info below.
        lifecycleScope.launch { viewModel.userInfoFlow.collect(SettingsItemBinder(this@SettingsActivity, 1)) }
        lifecycleScope.launch { viewModel.deviceInfoFlow.collect(SettingsItemBinder(this@SettingsActivity, 0)) }
        // Both run in lifecycleScope, so any retries they make end when the screen is destroyed.
        lifecycleScope.launch { httpRetryCoroutine2(viewModel) }
        lifecycleScope.launch { viewModel.handShakeRetry() }
    }

    /**
     * One title pair with an empty value makes a single row, and the listener covers the whole
     * item.
     */
    private fun entry(card: com.talvedor.felix.widget.KeyValueCard, title: String, listener: android.view.View.OnClickListener) {
        card.setHideShadow(true)
        card.setShowArrow(true)
        card.setData(listOf(CacheLimit(title, "")))
        card.setItemListener(listener)
    }

    /**
     * The companion extends AppComponent, so its members are reachable through the
     * SettingsActivity name.
     */
    companion object : AppComponent()
}
