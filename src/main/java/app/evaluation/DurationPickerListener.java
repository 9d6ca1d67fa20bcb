/*
 * Forwards each new value of a number picker to the connection manager as slot 0, turned into a
 * decimal string.
 */
package app.evaluation;

import android.widget.NumberPicker;

import com.talvedor.felix.evaluation.EvaluationActivity;

public final class DurationPickerListener implements NumberPicker.OnValueChangeListener
{
    public final EvaluationActivity activity;
    
    public DurationPickerListener(final EvaluationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int n, final int i) {
        final EvaluationActivity evaluationActivity = this.activity;
        // i is the new value; n, the old value, is ignored.
        evaluationActivity.getConnectionManager().setValue(0, String.valueOf(i));
    }
}
