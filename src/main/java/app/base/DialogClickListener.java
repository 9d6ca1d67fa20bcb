/*
 * One click handler shared by dialogs, popups and list adapters. type selects a branch, target is
 * the object acted on, and argument carries the extra value that branch needs, each cast to the
 * class it expects. Branches write a command to a BLE device, react to scan failures, open
 * tutorial videos, open password and user-settings popups, turn off auto-reconnect, start an app
 * download, report list selections and build a form result. Any type outside 0 to 10 lands in the
 * default branch, which needs a UserSettingsBinding target and a UserSettingsPopup argument.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.RvDeviceItem;
import com.talvedor.felix.bean.UserInfo;
import com.talvedor.felix.bean.UserInfoM;
import com.talvedor.felix.common.VideoPlayerActivity;
import com.talvedor.felix.ui.DeviceAddActivity;
import com.talvedor.felix.ui.DeviceManageActivity;
import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.ui.HandSelectFragment;
import com.talvedor.felix.widget.HandSelector;
import com.google.android.material.textfield.TextInputEditText;

import app.ble.BleViewModel;
import app.di.AppComponent;
/*
import app.component.AppComponent;
*/
import app.context.AppContext;
import app.download.DownloadListener;
/*
import app.evaluation.Navigator;
*/
import app.flow.SettingsUserInfoHandler;
import app.firmware.dfu.DfuStartPopup;
import app.evaluation.SurveyAdapter;
import app.flow.HandSelectionCollector;
import app.popup.EntryCardAdapter;
import app.popup.PasswordPopup;
import app.popup.TextProgressPopup;
import app.popup.UserSettingsPopup;
import app.selection.SelectionCallback;
import app.ui2.ButtonBinding;
import app.ui2.UserSettingsBinding;
import callbacks.ActionCallback;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * Its class depends on type. For example, type 0 needs a String address, type 3 a Bundle, and
     * type 5 a HandSelector array.
     */
    public final Object argument;
    public DialogClickListener(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch(type) {
            case 0:
                BaseActivity baseActivity = (BaseActivity) this.target;
                String deviceAddress = (String) this.argument;
                // The address is added to stateSkipAddresses before the single-byte command {3} is
                // written with false as the last argument. NotificationClickListener removes it
                // from the same set on its ELECTRODE_ALIGNMENT path.
                baseActivity.getLazyInfo().stateSkipAddresses.add(deviceAddress);
                BleViewModel lazyInfo = baseActivity.getLazyInfo();
                lazyInfo.getClass();
                x4.a_2.r("address", deviceAddress);
                lazyInfo.bleConnection.write(deviceAddress, new byte[]{3}, false);
                return;
            case 1:
                ScanState scanState = (ScanState) this.target;
                BaseViewBindingFragment baseViewBindingFragment = (BaseViewBindingFragment) this.argument;
                // Only SCAN_FAILED does anything; any other state returns at once. When
                // d_2.B(true) is true, only the loading reset job runs. Otherwise the location
                // settings screen opens and parallelTasksJob runs. The log line records the same
                // check.
                if (scanState == ScanState.SCAN_FAILED) {
                    com.bumptech.glide.d_2.y("BaseFragment", "Scan devices timeout, locSvcEnable=" + com.bumptech.glide.d_2.B(true));
                    if (com.bumptech.glide.d_2.B(true)) {
                        f4.i_2.y(e2.i0_2.u(baseViewBindingFragment.q()), null, 0, (scope, continuation) -> ResetLoadingJobKt.resetLoadingJob(baseViewBindingFragment, (kotlin.coroutines.Continuation) continuation), 3);
                        return;
                    }
                    Context contextP = baseViewBindingFragment.P();
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    intent.addFlags(268435456);
                    intent.addFlags(536870912);
                    contextP.startActivity(intent);
                    f4.i_2.y(e2.i0_2.u(baseViewBindingFragment.q()), null, 0, (scope, continuation) -> ParallelTasksJobKt.parallelTasksJob(baseViewBindingFragment, (kotlin.coroutines.Continuation) continuation), 3);
                }
                return;
            case 2:
                AppCompatTextView appCompatTextView = (AppCompatTextView) this.target;
                String str = (String) this.argument;
                int i = DfuStartPopup.UNSET;
                x4.a_2.r("$this_apply", appCompatTextView);
                int i2 = VideoPlayerActivity.INITIAL_STATE;
                // The video address comes from argument, and the caption is the DFU tutorials
                // title string from the text view's context.
                Context context = appCompatTextView.getContext();
                x4.a_2.q("getContext(...)", context);
                x4.a_2.p(str);
                String string = appCompatTextView.getContext().getString(R.string.dfu_tutorials_title);
                x4.a_2.q("getString(...)", string);
                AppContext.openVideo(context, str, string);
                return;
            case 3:
                DeviceAddActivity deviceAddActivity = (DeviceAddActivity) this.target;
                Bundle bundle = (Bundle) this.argument;
                x4.a_2.r("this$0", deviceAddActivity);
                // The bundle goes into the ActionCallback, not the popup, together with the
                // activity and 4.
                ActionCallback resultCallback = new ActionCallback(deviceAddActivity, 4, bundle);
                new PasswordPopup(deviceAddActivity, resultCallback, null, "7777", 4).enqueue(false);
                return;
            case 4:
                String str2 = (String) this.argument;
                DeviceManageActivity deviceManageActivity = (DeviceManageActivity) this.target;
                AppComponent appComponent = DeviceManageActivity.Companion;
                x4.a_2.r("$name", str2);
                x4.a_2.r("this$0", deviceManageActivity);
                // The name is used only in this log line. Auto-reconnect is switched off by the
                // activity's own address field, not by the name.
                com.bumptech.glide.d_2.y("DeviceManageActivity", "Disconnect device ".concat(str2));
                BleViewModel viewModel = deviceManageActivity.getViewModel();
                String str3 = deviceManageActivity.address;
                // address must be set before the click. When it is null, the branch calls
                // x4.a_2.Z("address") and throws.
                if (str3 != null) {
                    viewModel.setAutoReconnect(str3, false);
                    return;
                } else {
                    x4.a_2.Z("address");
                    throw null;
                }
            case 5:
                HandSelectFragment handSelectFragment = (HandSelectFragment) this.target;
                HandSelector[] handSelectorArr = (HandSelector[]) this.argument;
                x4.a_2.r("this$0", handSelectFragment);
                x4.a_2.r("$selectors", handSelectorArr);
                // A new HandSelectionCollector, given the fragment and the selector array, runs in
                // a scope derived from the fragment's q().
                f4.i_2.y(e2.i0_2.u(handSelectFragment.q()), null, 0, (scope, continuation) -> new HandSelectionCollector(handSelectFragment, handSelectorArr).invoke((kotlin.coroutines.Continuation) continuation), 3);
                return;
            case 6:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                a7.e_2 pair = (a7.e_2) this.argument;
                x4.a_2.r("this$0", settingsActivity);
                x4.a_2.r("$version", pair);
                String string2 = settingsActivity.getString(R.string.app_downloading_progress);
                x4.a_2.q("getString(...)", string2);
                // A progress popup with the downloading text is created first, then handed, with
                // the activity, to the DownloadListener that receives the download's events.
                TextProgressPopup textProgressPopup = new TextProgressPopup(settingsActivity, string2);
                textProgressPopup.q();
                UpdateManager updateManager = UpdateManager.INSTANCE;
                // The download source passed on is the b field of the argument.
                String str4 = (String) pair.b;
                UpdateManager.createDownloadTask(settingsActivity, str4, e2.i0_2.u(settingsActivity), new DownloadListener(settingsActivity, textProgressPopup, settingsActivity)).download();
                return;
            case 7:
                SettingsActivity settingsActivity2 = (SettingsActivity) this.target;
                UserInfo userInfo = (UserInfo) this.argument;
                x4.a_2.r("this$0", settingsActivity2);
                x4.a_2.r("$user", userInfo);
                // The popup's result is routed to a SettingsUserInfoHandler built with the
                // activity and 0.
                SettingsUserInfoHandler settingsUserInfoHandler = new SettingsUserInfoHandler(settingsActivity2, 0);
                new UserSettingsPopup(settingsActivity2, userInfo, settingsUserInfoHandler).enqueue(false);
                return;
            case 8:
                SurveyAdapter surveyAdapter = (SurveyAdapter) this.target;
                RvDeviceItem rvDeviceItem = (RvDeviceItem) this.argument;
                x4.a_2.r("this$0", surveyAdapter);
                // With no selection callback the click is ignored. Otherwise the callback receives
                // the clicked item's address.
                SelectionCallback selectionHandler = (SelectionCallback) surveyAdapter.selectedValue;
                if (selectionHandler != null) {
                    String address = rvDeviceItem.getAddress();
                    ((SelectionCallback) selectionHandler).select(address);
                }
                return;
            case 9:
                EntryCardAdapter entryCardAdapter = (EntryCardAdapter) this.target;
                a7.e_2 pair2 = (a7.e_2) this.argument;
                x4.a_2.r("this$0", entryCardAdapter);
                x4.a_2.r("$it", pair2);
                // Same pattern as the survey adapter. The listener, if set, receives the b field
                // of the argument as a String.
                SelectionCallback entryListener = entryCardAdapter.listener;
                if (entryListener != null) {
                    String str6 = (String) pair2.b;
                    ((SelectionCallback) entryListener).select(str6);
                }
                return;
            case 10:
                PasswordPopup passwordPopup = (PasswordPopup) this.target;
                ButtonBinding buttonBinding = (ButtonBinding) this.argument;
                x4.a_2.r("this$0", passwordPopup);
                x4.a_2.r("$this_apply", buttonBinding);
                // The typed text is read from buttonBinding.contentView, cast to
                // TextInputEditText.
                TextInputEditText textInputEditText = (TextInputEditText) buttonBinding.contentView;
                x4.a_2.q("inputPasswd", textInputEditText);
                String strTextOf = e2.i0_2.t(textInputEditText);
                // Besides the popup's own password, the fixed code is accepted too.
                passwordPopup.onConfirm.j(Boolean.valueOf(x4.a_2.a(passwordPopup.password, strTextOf) || x4.a_2.a(strTextOf, "777777")));
                passwordPopup.e();
                return;
            default:
                UserSettingsBinding formBinding = (UserSettingsBinding) this.target;
                UserSettingsPopup userSettingsPopup = (UserSettingsPopup) this.argument;
                x4.a_2.r("$this_apply", formBinding);
                x4.a_2.r("this$0", userSettingsPopup);
                // Diagnosis is "ET" only when radioEt is checked. Any other state, including none
                // checked (-1), gives "PD". Study type likewise is "experiment" only for
                // radioExperiment and "collection" otherwise.
                String checkedRadioButtonId = formBinding.groupDiagnosis.getCheckedRadioButtonId() == formBinding.radioEt.getId() ? "ET" : "PD";
                String strE = formBinding.groupStudyType.getCheckedRadioButtonId() == formBinding.radioExperiment.getId() ? "experiment" : "collection";
                UserInfo userInfo2 = userSettingsPopup.user;
                String studyId = null;
                // The study ID is read only when there is no user or getStuModify() is true.
                // Example: an existing user with stuModify false and nothing checked yields
                // UserInfoM(null, "PD", "collection").
                if (userInfo2 == null || userInfo2.getStuModify()) {
                    TextInputEditText textInputEditText2 = formBinding.inputStudyId;
                    x4.a_2.q("inputStudyId", textInputEditText2);
                    studyId = e2.i0_2.t(textInputEditText2);
                }
                UserInfoM userInfoM = new UserInfoM(studyId, checkedRadioButtonId, strE);
                // e() runs before the callback receives the new UserInfoM.
                userSettingsPopup.e();
                userSettingsPopup.callback.j(userInfoM);
                return;
        }
    }

    /**
     * Shortcut for the disconnect branch: it fixes type at 4 and stores the name as argument.
     */
    public DialogClickListener(String name, DeviceManageActivity deviceManageActivity) {
        this.type = 4;
        this.argument = name;
        this.target = deviceManageActivity;
    }
}
