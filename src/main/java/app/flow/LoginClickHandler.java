/*
 * Click handler for LoginActivity whose behavior is picked by $r8$classId. Id 0 starts login with
 * the method shown on screen, possibly after a confirmation popup. Ids 1 and 2 start external
 * login with GOOGLE or WECHAT. Id 3 submits the email field, and any other id submits the phone
 * field together with the region code. invoke casts its argument to View, forwards it to
 * handleClick and returns Unit. The email and phone branches mark an empty field with an error and
 * launch a submit task in the LoginViewModel's scope only when the field has text.
 */
package app.flow;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import app.collections.MapsKt;
import app.context.AppContext;
import app.core.CacheLimit;
import app.core.Unit;
import app.device2.ResultUtils;
import app.functions.Function1;
import app.lambda.FunctionBase;
import app.popup.ConfirmPopup;
import app.runtime.Intrinsics;
import app.ui2.FormBinding;
import app.util.CoroutineUtils;
import e2.MapBuilders;
import com.talvedor.felix.ui.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Iterator;
import java.util.Map;

public final class LoginClickHandler extends FunctionBase implements Function1 {
    /**
     * Fixed at construction; it selects which branch of handleClick runs.
     */
    public final int $r8$classId;
    public final LoginActivity this$0;

    public LoginClickHandler(LoginActivity activity, int i) {
        super(1);
        this.$r8$classId = i;
        this.this$0 = activity;
    }

    public final void handleClick(View view) {
        LoginActivity activity = this.this$0;
        Object visibleGroup = null;
        switch (this.$r8$classId) {
            case 0: {
                Intrinsics.checkNotNullParameter("it", view);
                // A ONE_KEY value from getLoginMethod is compared as SMS below, so ONE_KEY never
                // raises the popup against an SMS selection.
                LoginMethod loginMethodSwitchTo = LoginActivity.getLoginMethod();
                if (loginMethodSwitchTo == LoginMethod.ONE_KEY) {
                    loginMethodSwitchTo = LoginMethod.SMS;
                }
                // The view model's current loginWayStateView value is the starting point; it is
                // replaced only if a visible input group maps to a method.
                Object loginMethod = activity.getLoginViewModel().loginWayStateView.getValue();
                FormBinding formBinding = activity.binding;
                if (formBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Map mapOf = MapsKt.mapOf(new CacheLimit[]{
                        new CacheLimit(formBinding.groupThree, LoginMethod.PASSWD),
                        new CacheLimit(formBinding.groupOne, LoginMethod.EMAIL),
                        new CacheLimit(formBinding.groupTwo, LoginMethod.SMS)});
                // The first visible input group decides the login method
                Iterator it = mapOf.keySet().iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    View candidate = (Group) next;
                    Intrinsics.checkNotNull(candidate);
                    // Visibility 0 is View.VISIBLE, so groups that are GONE or INVISIBLE are
                    // skipped.
                    if (candidate.getVisibility() == 0) {
                        visibleGroup = next;
                        break;
                    }
                }
                Group group = (Group) visibleGroup;
                // If no group is visible, the view model is not switched and the previously stored
                // method is used.
                if (group != null) {
                    LoginMethod loginMethodSwitchTo2 = (LoginMethod) mapOf.get(group);
                    if (loginMethodSwitchTo2 != null) {
                        activity.getLoginViewModel().switchLoginWay(loginMethodSwitchTo2);
                        loginMethod = loginMethodSwitchTo2;
                    }
                }
                // The cast assumes loginWayStateView holds a LoginMethod or null.
                LoginMethod selected = (LoginMethod) loginMethod;
                // Example: getLoginMethod returns PASSWD while the email group is visible, so
                // selected is EMAIL; the two differ, and a ConfirmPopup for PASSWD is shown
                // instead of starting EMAIL directly. A null from getLoginMethod starts login
                // straight away.
                if (loginMethodSwitchTo == null || selected == loginMethodSwitchTo) {
                    LoginActivity.startLoginWith(activity, selected);
                } else {
                    Intrinsics.checkNotNull(loginMethodSwitchTo);
                    // The popup is given the previous method, while the handler keeps the
                    // on-screen selection along with the value 1.
                    LoginResultHandler handler = new LoginResultHandler(activity, selected, 1);
                    new ConfirmPopup(activity, loginMethodSwitchTo, handler).show();
                }
                return;
            }
            case 1:
                Intrinsics.checkNotNullParameter("it", view);
                LoginActivity.startExternalLogin(activity, LoginMethod.GOOGLE);
                return;
            case 2:
                Intrinsics.checkNotNullParameter("it", view);
                LoginActivity.startExternalLogin(activity, LoginMethod.WECHAT);
                return;
            case 3: {
                Intrinsics.checkNotNullParameter("it", view);
                FormBinding formBinding = activity.binding;
                if (formBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextInputEditText etEmail = formBinding.inputOne;
                Intrinsics.checkNotNullExpressionValue("etEmail", etEmail);
                String email = MapBuilders.textOf(etEmail);
                // An empty email sets a one-space error on layoutOne, which flags the field with
                // no readable text, and nothing is sent.
                if (email.length() == 0) {
                    FormBinding formBinding2 = activity.binding;
                    if (formBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    formBinding2.layoutOne.setError(" ");
                } else {
                    LoginViewModel viewModel = activity.getLoginViewModel();
                    // The submit task runs in the view model's scope, not the activity's, with the
                    // email text read at click time.
                    ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0,
                            new EmailSubmitTask(viewModel, email, null), 3);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter("it", view);
                FormBinding formBinding = activity.binding;
                if (formBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextInputEditText etPhone = formBinding.inputThree;
                Intrinsics.checkNotNullExpressionValue("etPhone", etPhone);
                String phone = MapBuilders.textOf(etPhone);
                // This is the same empty check as the email branch, applied to inputThree and
                // layoutThree.
                if (phone.length() == 0) {
                    FormBinding formBinding2 = activity.binding;
                    if (formBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    formBinding2.layoutThree.setError(" ");
                } else {
                    LoginViewModel viewModel = activity.getLoginViewModel();
                    // The region code is read at click time and passed with the phone number to
                    // PhoneSubmitTask.
                    String regionCode = activity.getRegionCode();
                    ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0,
                            new PhoneSubmitTask(viewModel, regionCode, phone, null), 3);
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-View argument fails this cast before any branch runs.
        handleClick((View) p1);
        return Unit.INSTANCE;
    }
}
