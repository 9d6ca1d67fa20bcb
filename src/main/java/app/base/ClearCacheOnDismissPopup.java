/*
 * On popup dismissal it only calls com.bumptech.glide.f_2.b(), and keeps no state of its own.
 */
package app.base;

public final class ClearCacheOnDismissPopup extends razerdp.basepopup.BasePopupWindow.OnDismissListener {
    @Override
    public final void onDismiss() {
        com.bumptech.glide.f_2.b();
    }
}
