package a1;

import com.talvedor.felix.evaluation.EvaluationActivity;

/**
 * The evaluation's single-choice callback (SurveyAdapter type 0, Function1 as k7.l_2): the value
 * of the option the user checked becomes the answer of the task on screen.
 */
public final class j_2 implements k7.l_2 {
    public final EvaluationActivity activity;

    public j_2(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object j(Object value) {
        activity.getConnectionManager().setValue(0, (String) value);
        return kotlin.Unit.INSTANCE;
    }
}
