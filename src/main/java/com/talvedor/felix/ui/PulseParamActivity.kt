package com.talvedor.felix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.flow.PulseParamClickListener
import app.flow.PulseParamCoroutine
import app.flow.PulseParamLoader
import app.flow.PulseParamTextWatcher
import app.flow.PulseParamViewModel
import app.flow.initPulseParams
import app.ui2.PulseParamBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.PulseStoConfig
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.launch

/**
 * A patch's pulse parameters (from device manage, behind its password): the three pulse counts,
 * spacing and width, checked as they are typed (a field out of range shows its error and save is
 * refused), the stochastic flags, reset to the defaults and save to the patch and the server. It
 * closes when the patch disconnects.
 */
class PulseParamActivity : AppCompatActivity() {

    lateinit var binding: PulseParamBinding

    private val model: PulseParamViewModel by viewModels()

    fun getViewModel(): PulseParamViewModel = model

    /** The patch this screen edits. */
    val deviceAddress: String get() = model.key

    /** The screen's parameters under the name PulseDeviceWatcher reads them by (its patch). */
    fun getPulseParams(): PulseParamActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.key = intent.getStringExtra("address") ?: ""
        binding = PulseParamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.pulse_parameters)
        val fields = listOf(binding.pulseSpace, binding.pulseWidth, binding.radialCount, binding.medianCount, binding.ulnarCount)
        fields.forEachIndexed { index, field ->
            field.addTextChangedListener(PulseParamTextWatcher(this, index))
            field.addTextChangedListener(saveRefuser)
        }
        binding.btnReset.setOnClickListener(PulseParamClickListener(this, 0))
        binding.btnSave.setOnClickListener(PulseParamClickListener(this, 1))
        lifecycleScope.launch { PulseParamCoroutine(this@PulseParamActivity).invoke() }
        lifecycleScope.launch { initPulseParams() }
        lifecycleScope.launch { with(PulseParamLoader(this@PulseParamActivity)) { invoke() } }
        lifecycleScope.launch { loadSaved() }
    }

    /** The patch's saved row (or the defaults) and the config the patch was last given. */
    private suspend fun loadSaved() {
        val saved = FskDatabase.instance.pulseParameterDao().getByAddress(deviceAddress).firstOrNull()
        val enabled = saved?.enable ?: false
        val config = (application as FskApplication).bleViewModel.value.pulseConfigs.value[deviceAddress] ?: PulseStoConfig()
        model.pulseConfigState.value = a7.e_2(config, enabled)
        if (saved != null) {
            model.stimParamsState.value = a7.e_2(StimParameters(StimulationOut.ZERO, saved.count, saved.space, saved.width), enabled)
        }
    }

    /** Save is refused while any field shows its error. */
    private val saveRefuser = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val layouts = listOf(binding.layoutPulseSpace, binding.layoutPulseWidth, binding.layoutRadialCount,
                binding.layoutMedianCount, binding.layoutUlnarCount)
            binding.btnSave.isEnabled = layouts.all { it.error == null }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    companion object {
        @JvmStatic
        fun start(context: Context, address: String) {
            context.startActivity(Intent(context, PulseParamActivity::class.java).putExtra("address", address))
        }

        /** The field's whole number (save runs only when every field is in range). */
        @JvmStatic
        fun readInt(field: TextInputEditText): Int = field.text.toString().toInt()

        /** The field's error (a blank mark) when its text is no number or out of range. */
        @JvmStatic
        fun validateRange(activity: PulseParamActivity, text: Editable?, layout: TextInputLayout, range: p7.a_2) {
            val value = text?.toString()?.toIntOrNull()
            layout.error = if (value == null || value < range.a || value > range.b) " " else null
        }
    }
}
