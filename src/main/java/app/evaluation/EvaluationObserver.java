/*
 * Handles the result of an activity launched for an image, and acts only in mode 0. On an OK
 * result with activity.currentImage set, it picks the left or right icon by activity.currentIndex
 * and loads the image into it. It then stores the image string in the connection manager under
 * that same index. Any other result, or any other mode, does nothing.
 */
package app.evaluation;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvedor.felix.evaluation.EvaluationActivity;

import app.ui2.EvaluationBinding;

import java.util.Objects;

public final class EvaluationObserver implements androidx.activity.result.ActivityResultCallback
{
    /**
     * Only 0 has any behaviour; for every other value each result is ignored.
     */
    public final int mode;
    public final EvaluationActivity activity;
    
    public EvaluationObserver(final EvaluationActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final void onActivityResult(final Object obj) {
        final EvaluationActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                final androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult)obj;
                // -1 is the "OK" result code
                if (activityResult.getResultCode() == -1 && activity.currentImage != null) {
                    // The array order ties index 0 to the left icon and index 1 to the right one.
                    final AppCompatImageView[] array = new AppCompatImageView[2];
                    final EvaluationBinding binding = activity.binding;
                    array[0] = binding.leftIcon;
                    array[1] = binding.rightIcon;
                    final AppCompatImageView appCompatImageView = (AppCompatImageView)b7.i_2.Q(activity.currentIndex, array);
                    // A null from the lookup skips only the image load; the value below is still
                    // stored.
                    if (appCompatImageView != null) {
                        final String currentImage = activity.currentImage;
                        Objects.requireNonNull(currentImage);
                        EvaluationActivity.loadImage(appCompatImageView, currentImage);
                    }
                    final ConnectionManager connectionManager = activity.getConnectionManager();
                    final String currentImage2 = activity.currentImage;
                    // The empty-string fallback keeps setValue from receiving null.
                    connectionManager.setValue(activity.currentIndex, currentImage2 == null ? "" : currentImage2);
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
