package com.talvedor.felix.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.base.ClickActionListener
import app.base.KeyManager
import app.base.observeReminderFlow
import app.ble.BleViewModel
import app.flow.StimViewModel
import app.flow.mainActivityCardsCollector
import app.flow.mainActivityCollectorFlowCollector
import app.flow.mainActivityRefreshCollector
import app.flow.shadowCardUpdater
import app.flow.stimulationSender
import app.http.callWithRetry
import app.log.LogHolder
import app.net.ServiceLocator
import app.popup.StimParameterPopup
import app.ui2.MainBinding
import cards.CardToggleData
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.widget.DeviceCard
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * The main screen: a card per saved patch (two at most) with its live state. A tap on a card's
 * switch starts or stops treatment (TreatmentToggleTask: the day's first start opens calibration,
 * a sham patch asks for the day's pre-survey first); the card's other button opens device manage,
 * its show-more the live parameters; the toolbar leads to settings.
 */
class MainActivity : BaseActivity() {

    lateinit var binding: MainBinding

    /** The app's one BleViewModel: the saved patches, their links, states and outputs. */
    @get:JvmName("viewModel")
    val viewModel: BleViewModel get() = (application as FskApplication).bleViewModel.value

    fun getViewModel(): BleViewModel = viewModel

    /** The calibrated intensities of a patch, and the record of those a treatment runs at. */
    val stimViewModel: StimViewModel by viewModels()

    /** The server's ass_pre (the user config): whether a sham patch's treatment waits for the pre-survey. */
    var preSurveyRequired: Boolean? = null

    /** The evaluation screen; done, it answers the address of the patch whose treatment waited. */
    val surveyLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val address = result.data?.getStringExtra("deviceAddress")
            if (result.resultCode == Activity.RESULT_OK && address != null) {
                startTreatment(address)
            }
        }

    lateinit var cards: Array<DeviceCard>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationIconVisibility(false)
        binding.toolbar.setTitle(R.string.app_name)
        binding.toolbar.setSettingsVisibility(true, true)
        binding.toolbar.setSettingsEntryTitle(R.string.settings)
        binding.toolbar.setSettingsClickListener(ClickActionListener(4, this))
        binding.btnAddDevice.setOnClickListener { FskApplication.startDeviceAdd(this, true) }
        observeDevices()
        // Once no patch stimulates (from 16:00, after over an hour of treatment today): the post-treatment assessment.
        launchOnLifecycle(Lifecycle.State.STARTED) { observeReminderFlow() }
        app.popup.showServicePrompts(this)
        cards = arrayOf(binding.cardOne, binding.cardTwo)
        val layouts = arrayOf(binding.shadowOne, binding.shadowTwo)
        lifecycleScope.launch { shadowCardUpdater(this@MainActivity, cards, layouts) }
        lifecycleScope.launch { mainActivityCardsCollector(this@MainActivity, cards) }
        lifecycleScope.launch { mainActivityCollectorFlowCollector(this@MainActivity, cards) }
        lifecycleScope.launch { mainActivityRefreshCollector(this@MainActivity, cards) }
        lifecycleScope.launch {
            preSurveyRequired = callWithRetry { ServiceLocator.userApi().getConfig(null) }.data?.assPre
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { resume() }
    }

    /** The saved patches of this user (and those of none) become the cards, each with its saved hand. */
    suspend fun resume() {
        val user = KeyManager.getIdentityId()
        val saved = FskDatabase.instance.deviceDao().getAll()
            .filter { user.isEmpty() || it.user == null || it.user == user }
        viewModel.deviceUpdates.value = saved.map { it.address }.toSet()
        // The same addresses emit nothing again: the cards bound already take their patch's saved hand (switched in device manage).
        for (card in cards) saved.firstOrNull { it.address == card.deviceAddress }?.let { card.setHand(it.hand) }
    }

    /** True unless this patch's hand was calibrated today (MMKV calibrationTime_0 left, _1 right). */
    fun needsCalibration(address: String): Boolean {
        val hand = if (findCard(cards, address)?.hand == 0) 0 else 1
        return !DateUtils.isToday(MMKV.defaultMMKV().getLong("calibrationTime_$hand", 0L))
    }

    fun isShamDevice(address: String): Boolean = viewModel.deviceInfosFlow.value[address]?.isSham() == true

    /**
     * Treatment at the hand's calibrated intensities (the server's, else the ones kept here); the
     * intensities it runs at go to the server as the patch's record.
     */
    fun startTreatment(address: String) {
        LogHolder.info("MainActivity", "Start treatment of $address")
        val hand = findCard(cards, address)?.hand ?: -1
        lifecycleScope.launch {
            stimViewModel.deviceAddress = address
            stimulationSender(hand, stimViewModel, address)
            viewModel.setStimulationEnabled(address, true)
            viewModel.setStimOutput(address, stimViewModel.stimulationOut.value, false)
            viewModel.updateStimEnabled(address, true)
            stimViewModel.stimulation(address, hand == 0)
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        @JvmStatic
        fun findCard(cards: Array<DeviceCard>, address: String): DeviceCard? =
            cards.firstOrNull { it.deviceAddress == address }

        /** A card for a saved patch: its address, hand, the switch's target and its show-more popup (the live parameters). */
        @JvmStatic
        suspend fun bindDeviceCard(activity: MainActivity, card: DeviceCard, address: String) {
            card.setDeviceAddress(address)
            card.setHand(FskDatabase.instance.deviceDao().findByAddress(address).firstOrNull()?.hand ?: -1)
            card.setListener(CardToggleData(activity, address, card))
            card.setShowMoreListener(ClickActionListener(3, StimParameterPopup(activity, address, activity.viewModel)))
        }

        /** Only the cards that hold a patch show. */
        @JvmStatic
        fun updateCardLayout(activity: MainActivity, cards: Array<DeviceCard>) {
            cards.forEach { it.visibility = if (it.deviceAddress.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE }
        }

        @JvmStatic
        fun updateCardStatus(activity: MainActivity, cards: Array<DeviceCard>) = refreshCards(activity, cards)

        /** Each card from its patch's live state: battery, stimulation on / off, the outputs. */
        @JvmStatic
        fun refreshCards(activity: MainActivity, cards: Array<DeviceCard>) {
            val viewModel = activity.viewModel
            for (card in cards) {
                val address = card.deviceAddress
                if (address.isEmpty()) continue
                val state = viewModel.deviceStatesFlow.value[address]
                card.setBattery(state?.batteryPercent() ?: 0.0)
                card.setStimulationEnable(state?.isInStimulation == true)
                viewModel.stimOutputsFlow.value[address]?.let { card.setStimulationOut(it.toIntArray()) }
            }
        }
    }
}
