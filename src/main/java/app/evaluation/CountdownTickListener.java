/*
 * Runs the three-step get-ready phase that EvaluationClickListener starts, then switches the
 * shared chronometer and progress indicator into recording. Each tick before the indicator reaches
 * 3 adds one step. The tick that finds it at 3 or more detaches this listener, locks cancel and
 * submit, shows the stop button and records the wall-clock start time. It then hands later ticks
 * to ProgressTickListener for a timed run, or leaves the indicator spinning for an untimed one. A
 * StopRecordingListener holding the start time goes on the stop button, and that listener ends the
 * phase.
 */
package app.evaluation;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.talvedor.felix.R;
import com.talvedor.felix.evaluation.EvaluationActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CountdownTickListener implements Chronometer.OnChronometerTickListener
{
    public final EvaluationActivity activity;
    public final Chronometer chronometer;
    public final int countdownSeconds;
    
    public CountdownTickListener(final int countdownSeconds, final Chronometer chronometer, final EvaluationActivity activity) {
        this.activity = activity;
        this.chronometer = chronometer;
        this.countdownSeconds = countdownSeconds;
    }
    
    @Override
    public final void onChronometerTick(final Chronometer obj) {
        final EvaluationActivity activity = this.activity;
        final Chronometer chronometer = this.chronometer;
        if (activity.binding.progressIndicator.getProgress() >= 3) {
            // get-ready phase over: start recording
            chronometer.setOnChronometerTickListener(null);
            activity.binding.cancelButton.setEnabled(false);
            activity.binding.submitButton.setEnabled(false);
            final View button = activity.binding.btnStop;
            // 0 is View.VISIBLE; StopRecordingListener hides the button again with View.GONE.
            button.setVisibility(0);
            // Wall-clock time is used because it becomes the "start" value that
            // StopRecordingListener pairs with its own currentTimeMillis "end".
            final long currentTimeMillis = System.currentTimeMillis();
            activity.binding.progressIndicator.setProgress(0);
            final int countdownSeconds = this.countdownSeconds;
            // A value of 0 is the default EvaluationClickListener uses when no timeout is
            // configured. The indicator then spins and the chronometer counts up until the user
            // presses stop.
            if (countdownSeconds == 0) {
                activity.binding.progressIndicator.setIndeterminate(true);
                chronometer.setCountDown(false);
            }
            else {
                // The base lies the full duration plus 100 ms ahead of now; for example, 30
                // seconds gives elapsedRealtime() + 30100.
                chronometer.setBase(SystemClock.elapsedRealtime() + countdownSeconds * 1000 + 100);
                // With max equal to the duration, ProgressTickListener's one-per-tick increments
                // fill the ring after countdownSeconds ticks.
                activity.binding.progressIndicator.setMax(countdownSeconds);
                chronometer.setOnChronometerTickListener(new ProgressTickListener(activity, countdownSeconds));
            }
            final StopRecordingListener stopRecordingListener = new StopRecordingListener(chronometer, activity, currentTimeMillis);
            activity.binding.btnStop.setOnClickListener(stopRecordingListener);
            activity.binding.statusText.setText(R.string.recording);
        }
        else {
            final CircularProgressIndicator progressIndicator = activity.binding.progressIndicator;
            progressIndicator.setProgress(progressIndicator.getProgress() + 1);
        }
    }
}
