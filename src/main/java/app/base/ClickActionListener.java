/*
 * A single View.OnClickListener serves many screens. The int type picks a branch, and target holds
 * the object that branch acts on, cast to the class the branch expects. Branches open system
 * settings screens, navigate to activities, call e() on popups and forward results to their
 * callbacks, or launch coroutines. A type with no matching case does nothing. A target of the
 * wrong class fails with ClassCastException only when clicked, not at construction.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvedor.felix.evaluation.EvaluationActivity;
import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.FskToolbar;
import com.talvedor.felix.widget.SeeMoreTextView;

import app.context.AppContext;
import app.firmware.dfu.DfuProgressPopup;
import app.evaluation.Area;
import app.evaluation.Category;
import app.evaluation.GotoSurveyPopup;
import app.popup.ConfirmPopup;
import app.popup.PasswordPopup;
import app.popup.PhoneInfoPopup;
import app.popup.SeeMoreToggleJobKt;
import app.popup.ServicePromptPopup;
import app.popup.StimParameterPopup;
import app.popup.UserSettingsPopup;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Fixed at construction and must match the class of target. For example, type 4 needs a
     * MainActivity and type 7 a ConfirmPopup.
     */
    public final int type;
    public final Object target;
    public ClickActionListener(int type, Object obj) {this.type = type; this.target = obj;}

    @Override
    public final void onClick(View v) {
        switch(type){    case 0:
                BaseActivity baseActivity = (BaseActivity) this.target;
                x4.a_2.r("this$0", baseActivity);
                // Starts the platform's Bluetooth-enable request from the activity held in target.
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                intent.addFlags(268435456);
                baseActivity.startActivity(intent);
                break;
            case 1:
                DfuProgressPopup dfuProgressPopup = (DfuProgressPopup) this.target;
                int i = DfuProgressPopup.UNSET;
                x4.a_2.r("this$0", dfuProgressPopup);
                dfuProgressPopup.e();
                break;
            case 2:
                GotoSurveyPopup gotoSurveyPopup = (GotoSurveyPopup) this.target;
                int i2 = GotoSurveyPopup.initialFlag;
                x4.a_2.r("this$0", gotoSurveyPopup);
                // The navigation context is the popup's d field, checked by x4.a_2.q before use.
                Activity activity = gotoSurveyPopup.d;
                x4.a_2.q("getContext(...)", activity);
                // Navigation always happens first with Area.HOME. e() then follows only for
                // categories other than PRE_STIM, so a PRE_STIM survey leaves the popup untouched.
                EvaluationActivity.Companion.navigate(activity, gotoSurveyPopup.category, Area.HOME);
                if (gotoSurveyPopup.category != Category.PRE_STIM) {
                    gotoSurveyPopup.e();
                }
                break;
            case 3:
                StimParameterPopup stimParameterPopup = (StimParameterPopup) this.target;
                x4.a_2.r("$stimParameterPopup", stimParameterPopup);
                // The popup is enqueued with true, where the popups opened from
                // DialogClickListener pass false.
                stimParameterPopup.enqueue(true);
                break;
            case 4:
                MainActivity mainActivity = (MainActivity) this.target;
                x4.a_2.r("this$0", mainActivity);
                // Opens settings with the MainActivity as the starting context.
                SettingsActivity.Companion.open(mainActivity);
                break;
            case 5:
                FskToolbar fskToolbar = (FskToolbar) this.target;
                int i3 = FskToolbar.DEFAULT_STATE;
                x4.a_2.r("this$0", fskToolbar);
                // A custom navigation listener takes precedence and receives the clicked view.
                // Without one, the toolbar falls back to the back-press dispatcher, but only when
                // its context is a ComponentActivity; any other context makes the click a no-op.
                View.OnClickListener onClickListener = fskToolbar.navigationClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    break;
                } else {
                    Context context = fskToolbar.context;
                    if (context instanceof androidx.activity.ComponentActivity) {
                        ((androidx.activity.ComponentActivity) context).getOnBackPressedDispatcher().onBackPressed();
                        break;
                    }
                }
                break;
            case 6:
                ServicePromptPopup servicePromptPopup = (ServicePromptPopup) this.target;
                int i4 = ServicePromptPopup.DEFAULT_TYPE;
                x4.a_2.r("this$0", servicePromptPopup);
                Context context2 = servicePromptPopup.d;
                x4.a_2.q("getContext(...)", context2);
                // Opens the system location settings from the popup's d context. Both flags are
                // added, so they combine on the same Intent.
                Intent intent2 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                intent2.addFlags(268435456);
                intent2.addFlags(536870912);
                context2.startActivity(intent2);
                break;
            case 7:
                ConfirmPopup confirmPopup = (ConfirmPopup) this.target;
                x4.a_2.r("this$0", confirmPopup);
                // e() runs before the listener is notified. A null listener skips the callback. A
                // non-null one receives Boolean.TRUE, after an unchecked cast to k7.l_2.
                confirmPopup.e();
                k7.l_2 function1 = (k7.l_2) confirmPopup.listener;
                if (function1 != null) {
                    function1.j(Boolean.TRUE);
                    break;
                }
                break;
            case 8:
                PasswordPopup passwordPopup = (PasswordPopup) this.target;
                x4.a_2.r("this$0", passwordPopup);
                passwordPopup.e();
                // Same order as the confirm popup: e() first, then the owner callback is invoked
                // with no argument if one is set.
                k7.a_2 function0 = passwordPopup.owner;
                if (function0 != null) {
                    function0.a();
                    break;
                }
                break;
            case 9:
                PhoneInfoPopup phoneInfoPopup = (PhoneInfoPopup) this.target;
                x4.a_2.r("this$0", phoneInfoPopup);
                // Only calls e(); no result is passed anywhere.
                phoneInfoPopup.e();
                break;
            case 10:
                SeeMoreTextView seeMoreTextView = (SeeMoreTextView) this.target;
                x4.a_2.r("this$0", seeMoreTextView);
                androidx.lifecycle.LifecycleOwner lifecycleOwner = seeMoreTextView.lifecycleOwner;
                // Without a lifecycle owner the click does nothing. With one, the toggle job runs
                // in a scope derived from that owner, so it is bound to the owner rather than to
                // the view.
                if (lifecycleOwner != null) {
                    f4.i_2.y(e2.i0_2.u(lifecycleOwner), null, 0, (scope, continuation) -> SeeMoreToggleJobKt.seeMoreToggleJob(seeMoreTextView, (kotlin.coroutines.Continuation) continuation), 3);
                    break;
                }
                break;
            case 11:
                UserSettingsPopup userSettingsPopup = (UserSettingsPopup) this.target;
                x4.a_2.r("this$0", userSettingsPopup);
                // Only calls e(); the form data is handled by DialogClickListener's default branch
                // instead.
                userSettingsPopup.e();
                break;
            /* 12 to 15 are Material's own click listeners (date picker, text-field end icons), merged in here by R8;
               the served Material library has its own and nothing here constructs them.
            case 12:
                com.google.android.material.datepicker.m_2 picker = (com.google.android.material.datepicker.m_2) this.target;
                int i9 = com.google.android.material.datepicker.m_2.W0;
                picker.Y();
                throw null;
            case 13:
                e6.d_2 clearTextHelper = (e6.d_2) this.target;
                EditText editText = clearTextHelper.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextHelper.q();
                    break;
                }
                break;
            case 14:
                e6.k_2 actionHelper = (e6.k_2) this.target;
                actionHelper.u();
                break;
            default:
                boolean z;
                final e6.v_2 passwordToggleHelper = (e6.v_2) this.target;
                TextView textView = passwordToggleHelper.f;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleHelper.f;
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (!z) {
                        passwordToggleHelper.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleHelper.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleHelper.f.setSelection(selectionEnd);
                    }
                    passwordToggleHelper.q();
                    break;
                }
                break;
                */
        }
    }
}
