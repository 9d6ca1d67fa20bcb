/*
 * Receives the result of a launched camera activity. Only when it returned RESULT_OK, and the
 * survey screen still has a pending question index and a photo path, does it hand that path to the
 * view model for that index.
 */
package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talvedor.felix.survey.SurveyActivity;

/** The camera's answer to the survey screen (kind 4): a photo taken goes to the question's place. */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final SurveyActivity activity;

    public ResultCallback(int kind, SurveyActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == android.app.Activity.RESULT_OK && activity.pendingImageIndex >= 0 && activity.photoPath != null) {
            activity.getViewModel().setImage(activity.pendingImageIndex, activity.photoPath);
        }
        // The index is reset to -1 after every result, success or not, so a later result cannot
        // land on a stale question.
        activity.pendingImageIndex = -1;
    }
}
