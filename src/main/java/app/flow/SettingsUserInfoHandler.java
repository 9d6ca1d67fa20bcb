/*
 * One-argument callback for SettingsActivity selected by $r8$classId. Id 0 takes a UserInfoM and
 * queues a PasswordPopup whose callback carries that info. Any other id takes a View and starts
 * device adding from this activity with the flag true.
 */
package app.flow;

import android.view.View;

import com.talvedor.felix.bean.UserInfoM;
import com.talvedor.felix.ui.SettingsActivity;

import callbacks.ActionCallback;
import app.core.Unit;
import app.evaluation.Navigator;
import app.functions.Function1;
import app.lambda.FunctionBase;
import app.popup.PasswordPopup;
import app.runtime.Intrinsics;

public final class SettingsUserInfoHandler extends FunctionBase implements Function1 {
    public final int $r8$classId;
    public final SettingsActivity f$0;

    public SettingsUserInfoHandler(SettingsActivity settingsActivity, int i) {
        super(1);
        this.$r8$classId = i;
        this.f$0 = settingsActivity;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object p1) {
        switch (this.$r8$classId) {
            case 0:
                UserInfoM info = (UserInfoM) p1;
                // A null info fails this check before any popup is created.
                Intrinsics.checkNotNullParameter("info", info);
                SettingsActivity settingsActivity = this.f$0;
                new PasswordPopup(settingsActivity, new ActionCallback(settingsActivity, 5, info), null, null, 12).enqueue(false);
                return Unit.INSTANCE;
            default:
                // The View is only null-checked; nothing else reads it.
                Intrinsics.checkNotNullParameter("it", (View) p1);
                Navigator.startDeviceAddFrom(this.f$0, true);
                return Unit.INSTANCE;
        }
    }
}
