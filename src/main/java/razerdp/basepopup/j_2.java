package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * BasePopupWindow under the names the app's popups use. Three naming schemes stand for the same
 * members: the short R8 names (o, k, j, e, n, p, q, d, h), the readable ones of app.popup
 * (setLayout, bindContentView / bindView, onPopupShown, onDismissed, setType, setCancelable,
 * setOutsideDismiss, context) and the library's own. Overrides of e, i, j and k are reached through
 * the library's dismiss, onShowError, onShowing and onViewCreated; j and k hand on to the readable
 * hooks unless a popup overrides them.
 */
public abstract class j_2 extends BasePopupWindow {

    /** The host activity, null until the popup is bound to one. */
    public Activity d;

    /** The same host activity under its readable name. */
    public Context context;

    /** The content view, set once the layout is inflated. */
    public View h;

    public j_2(Context context) {
        super(context);
        d = mContext;
        this.context = mContext;
    }

    public j_2(Fragment fragment) {
        super(fragment);
        d = mContext;
        this.context = mContext;
    }

    /** dismiss(). */
    public void e() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        e();
    }

    /** dismiss(), under its readable name. */
    public void onDismissed() {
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
        onPopupShown();
        onShow();
    }

    /** onShowing(), under its readable name. */
    public void onPopupShown() {
    }

    @Override
    public void onShowing() {
        super.onShowing();
        d = mContext;
        context = mContext;
        j();
    }

    /** onViewCreated(contentView). */
    public void k(View contentView) {
        bindContentView(contentView);
        bindView(contentView);
        onContentReady(contentView);
    }

    /** onViewCreated(contentView), under its readable names. */
    public void bindContentView(View contentView) {
    }

    public void bindView(View contentView) {
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        h = contentView;
        d = mContext;
        context = mContext;
        k(contentView);
    }

    /** setBackPressEnable(cancelable): false keeps the back key from closing the popup. */
    public void n(boolean cancelable) {
        setBackPressEnable(cancelable);
    }

    public void setCancelable(boolean cancelable) {
        n(cancelable);
    }

    /** setOutSideDismiss(dismiss). */
    public void setOutsideDismiss(boolean dismiss) {
        setOutSideDismiss(dismiss);
    }

    /** setContentView(layoutResID). */
    public void o(int layoutResID) {
        setContentView(layoutResID);
    }

    public void setLayout(int layoutResID) {
        o(layoutResID);
    }

    /** setPriority: the enum's ordinal plus one, so 2 is HIGH. */
    public void p(int priority) {
        setPriority(Priority.values()[priority - 1]);
    }

    public void setType(int priority) {
        p(priority);
    }

    /** onShowing(), onViewCreated(contentView) and the host activity, under GotoSurveyPopup's names. */
    public void onShow() {
    }

    public void onContentReady(View contentView) {
    }

    public Activity getActivity() {
        return d;
    }
}
