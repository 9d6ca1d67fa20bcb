/*
 * Reacts to a press on a RemindPopup button, choosing by the kind given at construction. Kind 0
 * stops BleCommService and then asks AppContext to log in if needed. Every other kind runs the
 * popup's onConfirm listener with the clicked view.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvedor.felix.BleCommService;
import com.talvedor.felix.FskApplication;

import app.context.AppContext;
import app.popup.RemindPopup;
import app.base.LoginActivityChecker;

/** Click handler for RemindPopup: kind 0 stops BleCommService, other kinds forward to the popup's confirm listener; both dismiss the popup. */
public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final RemindPopup target;

    public ClickListener(RemindPopup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                FskApplication app = FskApplication.instance;
                Context ctx = AppContext.get();
                ctx.stopService(new Intent(ctx, BleCommService.class));
                // loginIfNeeded(false) is skipped while the login screen is already showing, so it
                // is not opened a second time.
                if (!LoginActivityChecker.isLoginScreenShown()) {
                    AppContext.get().loginIfNeeded(false);
                }
                target.onDismissed();
                break;
            }
            default: {
                x4.a_2.r("this$0", target);
                // onConfirm may be null. The popup is still dismissed in that case.
                if (target.onConfirm != null) {
                    target.onConfirm.onClick(view);
                }
                target.onDismissed();
                break;
            }
        }
    }
}
