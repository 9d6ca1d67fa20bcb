/*
 * Runs a per-hand calibration page for one device: it reads the device address and hand from its
 * arguments, wires three calibration inputs to shared listeners, and starts loader and collector
 * coroutines. Whether stimulation values are sent or loaded depends on whether the calibration
 * time stored for that hand falls on today. enterCalibrationMode switches the device into
 * calibration mode once per address, pushes the chosen value to the page's view model and turns
 * stimulation on when needed. Two view models are used: the BLE one from getViewModel() and a
 * page-owned StimViewModel.
 */
package com.talvedor.felix.ui;

import app.dispatch.TaskRunner;

import app.ble.BleViewModel;
import app.evaluation.Navigator;

import app.diag.LogLevel;
import app.diag.Logger2;

import app.log.LogHolder;

import config.BuildFlags;

import app.flow.BindingFactory;
import app.flow.CalibrationClickListener;
import app.flow.CalibrationConfigCoroutineKt;
import app.flow.CalibrationConfigCheckKt;
import app.flow.CalibrationFragmentHolder;
import app.flow.CalibrationLoadCoroutine;
import app.flow.CalibrationLoader;
import app.flow.CalibrationCollectorsKt;
import app.flow.CalibrationResetCoroutine;
import app.flow.StimulationLoaderKt;
import app.flow.StimulationSenderKt;
import app.flow.StimViewModel;
import app.flow.UpdateStimulationKt;

import dao.DelegatingDao;

import collection.CollectionUtils;

import app.util.CoroutineUtils;

import e2.MapBuilders;

import app.ui2.CalibrationBinding;

import app.base.BaseViewBindingFragment;
import app.base.ManagedPopup;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelLazy;

import com.talvedor.felix.bean.DeviceState;
import com.talvedor.felix.bean.PulseStoConfig;
import com.talvedor.felix.bean.StimParameters;
import com.talvedor.felix.widget.CalibrationInput;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Reflection;

public final class CalibrationFragment
        extends BaseViewBindingFragment<CalibrationBinding> {

    /**
     * Empty until the arguments supply it; used as the key into the BLE view model's per-device
     * maps.
     */
    public String deviceAddress = "";

    public String nextDeviceAddress = "";

    /**
     * Default config handed to applyStoConfig when calibration mode starts under the closed-loop
     * flag.
     */
    public PulseStoConfig stoConfig = new PulseStoConfig();
    public boolean isLeftHand;
    /**
     * popBack stays true unless the arguments say otherwise; shouldDisconnect decides in D whether
     * stimulation is switched off.
     */
    public boolean popBack = true;
    public boolean shouldDisconnect = true;
    /**
     * Popup that H dismisses and clears when Navigator.isTodayFor(null, 3) holds.
     */
    public ManagedPopup pendingJob;

    /**
     * Created on the first getViewModel2() call and scoped to this fragment's own store rather
     * than to an activity's.
     */
    public final ViewModelLazy viewModel2$delegate;

    public CalibrationFragment() {
        // The view model belongs to this fragment: its store, its default factory and extras
        this.viewModel2$delegate =
                new ViewModelLazy(Reflection.getOrCreateKotlinClass(StimViewModel.class), () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory(), () -> getDefaultViewModelCreationExtras());
    }

    public final StimViewModel getViewModel2() {
        return (StimViewModel) this.viewModel2$delegate.getValue();
    }

    // Reads the device and hand settings from the fragment arguments
    @Override
    public final void A(Bundle bundle) {
        super.A(bundle);
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            // Missing keys give empty addresses, false for isLeftHand and true for popBack.
            String string = bundle2.getString("deviceAddress", "");
            this.deviceAddress = string;
            String string1 = bundle2.getString("nextDeviceAddress", "");
            this.nextDeviceAddress = string1;
            this.isLeftHand = bundle2.getBoolean("isLeftHand");
            this.popBack = bundle2.getBoolean("popBack", true);
            // This is where the page's view model gets the address, so with null arguments this
            // method leaves it unset.
            StimViewModel viewModel2 = getViewModel2();
            String str = this.deviceAddress;
            viewModel2.setDeviceAddress(str);
        }
    }

    // Clears the device's stop flag and optionally turns stimulation off
    @Override
    public final void D() {
        super.D();
        // The stop flag is cleared on every call; stimulation is turned off only when
        // shouldDisconnect is still true.
        getViewModel().setStopFlag(this.deviceAddress, false);
        if (this.shouldDisconnect) {
            getViewModel().setStimulationEnabled(this.deviceAddress, false);
        }
    }

    // Sets the device's stop flag and dismisses the pending popup
    @Override
    public final void H() {
        this.D = true;
        // The stop flag is set whatever the date check below returns; only the popup handling
        // depends on that check.
        getViewModel().setStopFlag(this.deviceAddress, true);
        if (Navigator.isTodayFor(null, 3)) {
            ManagedPopup pendingJob = this.pendingJob;
            if (pendingJob != null) {
                pendingJob.onDismissed();
            }
            this.pendingJob = null;
        }
    }

    // Binds the calibration inputs and starts the page's collectors
    @Override
    public final void L(View view) {
        ((CalibrationBinding) this.binding).rootView.post(new TaskRunner(14, this));
        // The config check coroutine runs only when isTodayFor returns false, the opposite case
        // from H's popup handling.
        if (!Navigator.isTodayFor(null, 3)) {
            DelegatingDao.launch(MapBuilders.lifecycleScope(q()), null, 0, (scope, c) -> CalibrationConfigCheckKt.calibrationConfigCheck(this, (Continuation) c), 3);
        }

        CalibrationInput[] inputs = {
                ((CalibrationBinding) this.binding).input1
                ,((CalibrationBinding) this.binding).input2
                ,((CalibrationBinding) this.binding).input3
        };
        // Two separate holder objects, one for changes and one for selections, each shared by all
        // three inputs.
        CalibrationFragmentHolder onChangeListener = new CalibrationFragmentHolder(this);
        CalibrationFragmentHolder onSelectedListener = new CalibrationFragmentHolder(this);
        int length            = 3;
        ArrayList destination = new ArrayList(3);
        for ( int i = 0; i < length; i++ ) {
            CalibrationInput input     = inputs[i];
            input.setOnChangeListener(onChangeListener);
            input.setOnSelectedListener(onSelectedListener);
            // Each input gets the same hand flag read from the arguments.
            input.setLeft(this.isLeftHand);
            destination.add(Unit.INSTANCE);
        }

        // The outer inputs' nerve names are linked to the middle input's nerve name
        CalibrationInput[] linkedInputs = {
                ((CalibrationBinding) this.binding).input1
                ,((CalibrationBinding) this.binding).input3
        };
        int length2 = 2;
        for (int i2 = 0; i2 < length2; i2++) {
            CalibrationInput input = linkedInputs[i2];
            CalibrationInput input2  = ((CalibrationBinding) this.binding).input2;
            app.ui2.CalibrationCallback inputBinding = input.binding;
            // Auto-sizing exists from API 26; passing 0 (TextView.AUTO_SIZE_TEXT_TYPE_NONE) turns
            // it off for the outer inputs' nerve names.
            if ( Build.VERSION.SDK_INT >= 26 ) {
                inputBinding.nerveName
                        .setAutoSizeTextTypeWithDefaults( 0 );
            }
            AppCompatTextView nerveName = inputBinding.nerveName;
            AppCompatTextView otherNerveName = input2.binding.nerveName;
            com.bumptech.glide.c_2.j0(nerveName, otherNerveName);
        }
        ((CalibrationBinding) this.binding).btnSetDefaults.setOnClickListener(new CalibrationClickListener(this, 0));
        ((CalibrationBinding) this.binding).btnSave.setOnClickListener(new CalibrationClickListener(this, 1));
        com.bumptech.glide.c_2.j0(((CalibrationBinding) this.binding).btnSave, ((CalibrationBinding) this.binding).btnSetDefaults);
        // The right hand maps to 1 and the left to 0, so the stored key is calibrationTime_1 or
        // calibrationTime_0.
        int handIndex = !this.isLeftHand ? 1 : 0;


        DelegatingDao.launch(MapBuilders.lifecycleScope(q()), null, 0, (scope, c) -> new CalibrationLoader(this).invoke((CoroutineScope) scope, (Continuation) c), 3);
        // A missing key reads as -1, which isToday treats as not today, so a hand with no stored
        // time takes the sender branch; for example, a left hand calibrated earlier today reads
        // calibrationTime_0, finds today, and runs the loader instead.
        if (!DateUtils.isToday(MMKV.defaultMMKV().getLong("calibrationTime_" + handIndex, -1L))) {
            StimViewModel viewModel2 = getViewModel2();
            String address = this.deviceAddress;
            // Launched in the view model's scope, so this job is tied to StimViewModel rather than
            // to the fragment's lifecycle scope like the loaders around it.
            DelegatingDao.launch(CoroutineUtils.viewModelScope(viewModel2), null, 0, (scope, c) -> StimulationSenderKt.stimulationSender(handIndex, viewModel2, address, (Continuation) c), 3);
        } else {
            StimViewModel viewModel2 = getViewModel2();
            String address = this.deviceAddress;
            DelegatingDao.launch(CoroutineUtils.viewModelScope(viewModel2), null, 0, (scope, c) -> StimulationLoaderKt.stimulationLoader(handIndex, viewModel2, address, (Continuation) c), 3);
        }
        DelegatingDao.launch(MapBuilders.lifecycleScope(q()), null, 0, (scope, c) -> new CalibrationLoadCoroutine(this).invoke((Continuation) c), 3);
        // Registered with STARTED, except the stop collector, which is registered with RESUMED.
        collectState(Lifecycle.State.STARTED, new CalibrationResetCoroutine(this, null));
        collectState(Lifecycle.State.STARTED, (scope, c) -> CalibrationCollectorsKt.calibrationObserver(this, (Continuation) c));
        collectState(Lifecycle.State.STARTED, (scope, c) -> CalibrationCollectorsKt.calibrationStartCoroutine(this, (Continuation) c));
        collectState(Lifecycle.State.RESUMED, (scope, c) -> CalibrationCollectorsKt.calibrationStopCoroutine(this, (Continuation) c));
        collectState(Lifecycle.State.STARTED, (scope, c) -> CalibrationConfigCoroutineKt.calibrationConfig(this, (Continuation) c));
        com.bumptech.glide.d_2.y("CalibrationFragment", "Enter calibration page");
    }

    @Override
    public final BindingFactory createBinding() {
        return BindingFactory.CALIBRATION;
    }

    public final boolean isDeviceInStimulation() {
        // Looks up the current snapshot of the BLE view model's device-state map by this page's
        // address; an address with no entry counts as not stimulating.
        DeviceState deviceState = (DeviceState) ((Map) getViewModel().deviceStatesFlow.getValue()).get(this.deviceAddress);
        if (deviceState != null) {
            return deviceState.isInStimulation();
        }
        return false;
    }

    /**
     * i is the value to apply, item the input that shows it, and str is passed on to
     * updateStimulation.
     */
    public final void enterCalibrationMode(int i, CalibrationInput item, String str) {
        BleViewModel viewModel = getViewModel();
        String address = this.deviceAddress;
        PulseStoConfig stoConfig = this.stoConfig;
        ConcurrentHashMap calibrationModes = viewModel.calibrationModes;
        // Absent or FALSE means the device is not yet in calibration mode; after the put, later
        // calls for the same address skip straight to the update below.
        Object current = calibrationModes.get(address);
        Boolean enabled = Boolean.TRUE;
        // The device is switched into calibration mode only once
        if (!enabled.equals(current)) {
            calibrationModes.put(address, enabled);
            String message = "Enter calibration mode for device ".concat(address);
            LogLevel level = LogLevel.DEBUG;
            Logger2 sink = LogHolder.logger;
            // The log line is skipped when no logger is installed.
            if (sink != null) {
                sink.log(level, "BleViewModel", message, false);
            }
            // In the closed-loop path the device is set up from the stored or default parameters
            // and stoConfig; otherwise a fixed two-byte command is written instead.
            Boolean useClosedLoopV2 = BuildFlags.USE_CLOSED_LOOP_V2;
            if (useClosedLoopV2) {
                // With no stored parameters for the address, a fresh StimParameters is used.
                StimParameters parameters = (StimParameters) viewModel.stimParameters.get(address);
                if (parameters == null) {
                    parameters = new StimParameters();
                }
                // Bytes widen to int with their sign, so a stored byte of 0xC8 becomes -56, not
                // 200.
                byte[] pulseCount = parameters.getPulseCount();
                ArrayList<Integer> list = new ArrayList<>(pulseCount.length);
                for (byte count : pulseCount) {
                    list.add(Integer.valueOf(count));
                }
                viewModel.setPulseCount(address, CollectionUtils.toIntArray(list));
                viewModel.setPulseWidth(parameters.getPulseWidth(), address);
                viewModel.setPulseSpace(parameters.getPulseSpace(), address);
                BleViewModel.applyStoConfig(viewModel, address, stoConfig);
            } else {
                viewModel.connectionManager.write(address, new byte[]{21, 2}, false);
            }
        }
        StimViewModel viewModel2 = getViewModel2();
        // Runs in the view model's scope with true as its flag and is not awaited; the input's
        // value is set right after the launch.
        DelegatingDao.launch(CoroutineUtils.viewModelScope(viewModel2), null, 0, (scope, c) -> UpdateStimulationKt.updateStimulation(viewModel2, str, i, true, (Continuation) c), 3);
        item.setValue(i);
        // Stimulation is switched on only for a positive value on a device not already
        // stimulating: value 0 leaves it as is, and a second positive value does not re-enable it.
        if (i > 0 && !isDeviceInStimulation()) {
            getViewModel().setStimulationEnabled(this.deviceAddress, true);
        }
    }

    // ---- members the calibration jobs read ----

    /** The mode the first commit's jobs read and never use. */
    public static final int MODE_NONE = 0;

    /** The patch this page calibrates (deviceAddress), as the Kotlin jobs read it. */
    public final String getAddress() {
        return this.deviceAddress;
    }

    public final CalibrationBinding getViewBinding() {
        return (CalibrationBinding) this.binding;
    }

    /** The page's own view model (StimViewModel), under the names the jobs and inputs use. */
    public final StimViewModel getCalibrationViewModel() {
        return getViewModel2();
    }

    public final StimViewModel model() {
        return getViewModel2();
    }

    /** Selecting an input only marks it (StimViewModel.selectItem). */
    public final boolean selectionMode() {
        return false;
    }

    /**
     * Static form of getViewBinding for callers that hold only the fragment.
     */
    public static final CalibrationBinding getBinding ( com.talvedor.felix.ui.CalibrationFragment calibrationFragment ) {
        return (CalibrationBinding) calibrationFragment.binding;
    }
}
