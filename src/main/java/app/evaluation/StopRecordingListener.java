/*
 * Ends a recording when the stop button is pressed, or when ProgressTickListener clicks it. It
 * detaches the tick listener and stops the chronometer. If an option is selected, it launches an
 * OptionSaveJob on the connection manager with the start and end wall-clock times. It then returns
 * the screen to idle: the stop button is hidden, submit, cancel and start are enabled, and the
 * progress indicator is reset.
 */
package app.evaluation;

import android.view.View;
import android.widget.Chronometer;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.EvaluationOption;
import com.talvedor.felix.evaluation.EvaluationActivity;

import java.util.Map;

public final class StopRecordingListener implements View.OnClickListener
{
    public final Chronometer chronometer;
    public final EvaluationActivity activity;
    /**
     * Wall-clock milliseconds captured by CountdownTickListener when recording began.
     */
    public final long startTime;
    
    public StopRecordingListener(final Chronometer chronometer, final EvaluationActivity activity, final long startTime) {
        this.chronometer = chronometer;
        this.activity = activity;
        this.startTime = startTime;
    }
    
    @Override
    public final void onClick(final View view) {
        final Chronometer chronometer = this.chronometer;
        final EvaluationActivity activity = this.activity;
        // Detached before stopping so that no later tick reaches ProgressTickListener and clicks
        // stop a second time.
        chronometer.setOnChronometerTickListener(null);
        final long currentTimeMillis = System.currentTimeMillis();
        chronometer.stop();
        activity.binding.statusText.setText(R.string.task_completed);
        final ConnectionManager connectionManager = activity.getConnectionManager();
        final a7.e_2[] array = new a7.e_2[2];
        // Both values are decimal strings of millisecond timestamps; for example, a 30-second run
        // could give start "1000" and end "31000".
        array[0] = new a7.e_2("start", String.valueOf(this.startTime));
        array[1] = new a7.e_2("end", String.valueOf(currentTimeMillis));
        final Map mapOf = b7.u_2.W(array);
        final EvaluationOption selectedOption = (EvaluationOption)((ViewModelResult)connectionManager.selectedOption.getValue()).data;
        // If no option is selected nothing is saved, but the screen is still reset below.
        if (selectedOption != null) {
            final int id = selectedOption.getId();
            f4.i_2.y(m2.f_2.w(connectionManager), null, 0, new OptionSaveJob(connectionManager, id, mapOf, null), 3);
        }
        activity.binding.progressIndicator.setIndeterminate(false);
        final View button = activity.binding.btnStop;
        // 8 is View.GONE; CountdownTickListener shows the button again on the next recording.
        button.setVisibility(8);
        activity.binding.submitButton.setEnabled(true);
        activity.binding.cancelButton.setEnabled(true);
        activity.binding.startButton.setEnabled(true);
        // Max and progress go back to 0, and the next start sets max to 3 again.
        activity.binding.progressIndicator.setMax(0);
        activity.binding.progressIndicator.setProgress(0);
    }
}
