/*
 * During a timed recording, adds one to the progress indicator on each chronometer tick. When
 * progress reaches countdownSeconds it clicks the stop button, so StopRecordingListener ends the
 * run the same way a manual press does. CountdownTickListener installs it after setting the
 * indicator's max to that count and its progress to 0.
 */
package app.evaluation;

import android.widget.Chronometer;

import com.talvedor.felix.evaluation.EvaluationActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressTickListener implements Chronometer.OnChronometerTickListener
{
    public final EvaluationActivity activity;
    public final int countdownSeconds;
    
    public ProgressTickListener(final EvaluationActivity activity, final int countdownSeconds) {
        this.activity = activity;
        this.countdownSeconds = countdownSeconds;
    }
    
    @Override
    public final void onChronometerTick(final Chronometer chronometer) {
        final EvaluationActivity activity = this.activity;
        final CircularProgressIndicator progressIndicator = activity.binding.progressIndicator;
        // For example, with 30 seconds the 30th tick lifts progress to 30 and triggers stop.
        // StopRecordingListener then detaches this listener, so the click fires once.
        progressIndicator.setProgress(progressIndicator.getProgress() + 1);
        // stop automatically once the configured duration is reached
        if (activity.binding.progressIndicator.getProgress() >= this.countdownSeconds) {
            activity.binding.btnStop.performClick();
        }
    }
}
