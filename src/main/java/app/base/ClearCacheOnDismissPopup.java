package app.base;

public final class ClearCacheOnDismissPopup extends razerdp.basepopup.i_2 {
    @Override
    public final void onDismiss() {
        com.bumptech.glide.f_2.b();
    }
}
