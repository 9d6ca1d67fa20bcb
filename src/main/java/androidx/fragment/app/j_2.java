package androidx.fragment.app;

import com.talvedor.felix.survey.SurveyActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The survey's choice callback (kind 5): the value of the option the user checked answers the question on screen. */
public final class j_2 implements Function1<String, Unit> {
    public final int kind;
    public final SurveyActivity activity;

    public j_2(int kind, SurveyActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke(String value) {
        activity.getViewModel().answer(value);
        return Unit.INSTANCE;
    }
}
