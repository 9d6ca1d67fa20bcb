/*
 * Handles a check change on one survey option row. When the user presses the row's radio button
 * into the checked state, it stores the option's value as the adapter's selection and passes the
 * same value to j on the adapter's differ object. It then posts a TaskRunner for the adapter,
 * which runs 100 ms later.
 */
package app.evaluation;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.dispatch.TaskRunner;

import com.talvedor.felix.bean.NameValue;

import java.util.Objects;

public final class SurveyOptionCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final RadioButton radioButton;
    public final SurveyAdapter adapter;
    public final NameValue option;
    
    public SurveyOptionCheckListener(final RadioButton radioButton, final SurveyAdapter adapter, final NameValue option) {
        this.radioButton = radioButton;
        this.adapter = adapter;
        this.option = option;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final RadioButton radioButton = this.radioButton;
        final SurveyAdapter adapter = this.adapter;
        final NameValue option = this.option;
        // only react to a user press that checks this button
        if (compoundButton.isPressed() && b && Objects.equals(compoundButton, radioButton)) {
            adapter.selectedValue = option.getValue();
            ((k7.l_2)adapter.differ).j(option.getValue());
            // The task is posted through the button's view, so it runs on the UI thread after the
            // current event has finished.
            radioButton.postDelayed(new TaskRunner(13, adapter), 100L);
        }
    }
}
