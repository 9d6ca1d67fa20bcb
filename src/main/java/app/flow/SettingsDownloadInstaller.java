/*
 * Coroutine body that finishes a download for SettingsActivity. It dismisses the progress popup,
 * then installs the APK at the captured Uri through UpdateManager, or shows the download_failure
 * toast when the Uri is null. create rebuilds the instance from the same popup, Uri and activity,
 * and invoke runs it at once with a CoroutineScope argument.
 */
package app.flow;

import android.net.Uri;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.SettingsActivity;

import app.base.UpdateManager;
import app.continuation.ContinuationImpl2;
import app.core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import app.functions.Function2;
import app.popup.TextProgressPopup;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.util.CoroutineUtils;

public final class SettingsDownloadInstaller extends ContinuationImpl2 implements Function2 {
    public final TextProgressPopup $progressPopup;
    public final Uri $this_run;
    public final SettingsActivity this$0;

    public SettingsDownloadInstaller(
            TextProgressPopup progressPopup,
            Uri uri,
            SettingsActivity activity,
            Continuation continuation) {
        super(2, continuation);
        this.$progressPopup = progressPopup;
        this.$this_run = uri;
        this.this$0 = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SettingsDownloadInstaller(this.$progressPopup, this.$this_run, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SettingsDownloadInstaller) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletonsCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure($result);
        // The popup is dismissed first on both paths, so it does not stay open after the install
        // starts or after the failure toast.
        this.$progressPopup.dismiss();
        // A null Uri is the only failure this code checks for.
        if (this.$this_run == null) {
            // The toast is given null rather than the activity as its second argument.
            CoroutineUtils.showToast(R.string.download_failure, null);
        } else {
            UpdateManager updateManager = UpdateManager.INSTANCE;
            UpdateManager.installApk(this.this$0, this.$this_run);
        }
        return Unit.INSTANCE;
    }
}
