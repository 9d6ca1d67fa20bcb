/*
 * One click listener class serves several buttons of the evaluation screen, and the action code
 * fixed at construction selects what a click does. It can switch the screen mode, set the
 * connection manager's active flag on or off, or commit the result. Committing shows the progress
 * popup and launches a FdaObserverJob for the connection manager. Every other code starts a
 * recording: it reads the timeout from the current option state, arms the chronometer for a
 * three-second count-down and installs CountdownTickListener. That listener later hands over to
 * ProgressTickListener and StopRecordingListener.
 */
package app.evaluation;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.EvaluationOption;
import com.talvedor.felix.evaluation.EvaluationActivity;

import app.popup.TextProgressPopup;

import java.util.Set;

public final class EvaluationClickListener implements View.OnClickListener
{
    /**
     * Codes 0 to 4 have their own cases; every other value falls to the default branch, which
     * starts a recording.
     */
    public final int action;
    public final EvaluationActivity activity;
    
    public EvaluationClickListener(final EvaluationActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final EvaluationActivity activity = this.activity;
        // This stays 0 when there is no option or the option has no timeout, and
        // CountdownTickListener treats 0 as an untimed, count-up recording.
        int timeoutSeconds = 0;
        switch (this.action) {
            case 0: {
                activity.setMode(0);
                return;
            }
            case 1: {
                activity.setMode(1);
                return;
            }
            case 2: {
                activity.getConnectionManager().setActive(true);
                return;
            }
            case 3: {
                activity.getConnectionManager().setActive(false);
                return;
            }
            case 4: {
                com.bumptech.glide.d_2.y("EvaluationActivity", "User click to commit evaluation result");
                ((TextProgressPopup)activity.progressPopup.getValue()).show();
                final ConnectionManager connectionManager = activity.getConnectionManager();
                f4.i_2.y(m2.f_2.w(connectionManager), t7.a0_2.b, 0, new FdaObserverJob(connectionManager, null), 2);
                return;
            }
            /* Case 5 waits for the screen whose view model holds selectedOptions (nothing in the tree names it):
               once built, drop this line and its closing one.
            case 5: {
                // Finishes only when no option is selected; otherwise the click does nothing.
                if (((Set)activity.getViewModel().selectedOptions.getValue()).isEmpty()) {
                    activity.finish();
                }
                return;
            }
            */
            default: {
                // Disabled so that a second press cannot start another countdown while this one
                // runs; StopRecordingListener enables it again.
                activity.binding.startButton.setEnabled(false);
                // optionState holds a ViewModelResult whose data is cast to EvaluationOption; if
                // data is null the timeout stays 0.
                final EvaluationOption evaluationOption = (EvaluationOption)((ViewModelResult)activity.getConnectionManager().optionState.getValue()).data;
                if (evaluationOption != null) {
                    final Integer timeout = evaluationOption.getTimeout();
                    if (timeout != null) {
                        timeoutSeconds = timeout;
                    }
                }
                final Chronometer chronometer = activity.binding.chronometer;
                chronometer.setCountDown(true);
                // three-second "get ready" countdown before recording starts
                activity.binding.progressIndicator.setMax(3);
                // The base is 3100 ms ahead, matching the max of 3 set above;
                // CountdownTickListener adds the same 100 ms margin for the recording phase.
                chronometer.setBase(SystemClock.elapsedRealtime() + 100L + 3000L);
                activity.binding.statusText.setText(R.string.get_ready);
                chronometer.setOnChronometerTickListener(new CountdownTickListener(timeoutSeconds, chronometer, activity));
                chronometer.start();
                return;
            }
        }
    }
}
