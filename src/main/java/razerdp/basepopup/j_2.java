package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * BasePopupWindow under the short member names the app's popups use. Overrides of e, i, j and k
 * are reached through the library's dismiss, onShowError, onShowing and onViewCreated.
 */
public abstract class j_2 extends BasePopupWindow {

    /** The host activity, null until the popup is bound to one. */
    public Activity d;

    public j_2(Context context) {
        super(context);
        d = mContext;
    }

    public j_2(Fragment fragment) {
        super(fragment);
        d = mContext;
    }

    /** dismiss(). */
    public void e() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        e();
    }

    /** isShowing(). */
    public boolean f() {
        return isShowing();
    }

    /** showPopupWindow(). */
    public void q() {
        showPopupWindow();
    }

    /** onShowError(e). */
    public void i(Exception e) {
        super.onShowError(e);
    }

    @Override
    protected void onShowError(Exception e) {
        i(e);
    }

    /** onShowing(). */
    public void j() {
    }

    @Override
    public void onShowing() {
        super.onShowing();
        d = mContext;
        j();
    }

    /** onViewCreated(contentView). */
    public void k(View contentView) {
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        k(contentView);
    }

    /** setOutSideDismiss(dismiss). */
    public void n(boolean dismiss) {
        setOutSideDismiss(dismiss);
    }

    /** setContentView(layoutResID). */
    public void o(int layoutResID) {
        setContentView(layoutResID);
    }

    /** setPriority: the enum's ordinal plus one, so 2 is HIGH. */
    public void p(int priority) {
        setPriority(Priority.values()[priority - 1]);
    }

    /** setBackPressEnable(enable). */
    public void t(boolean enable) {
        setBackPressEnable(enable);
    }
}
