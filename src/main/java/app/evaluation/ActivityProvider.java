/*
 * Supplies one of two objects for the evaluation activity through a zero-argument invoke, chosen
 * by kind: 0 builds a TextProgressPopup showing the submitting string, and any other kind returns
 * the toolbar held by the activity's binding.
 */
package app.evaluation;

import com.talvedor.felix.R;
import com.talvedor.felix.evaluation.EvaluationActivity;
import com.talvedor.felix.widget.FskToolbar;

import app.check.NullChecks;
import app.function.Producer;
import app.lambda.FunctionBase;
import app.popup.TextProgressPopup;
import app.ui2.EvaluationBinding;

public final class ActivityProvider extends FunctionBase implements Producer {
    public final int kind;
    public final EvaluationActivity activity;

    public ActivityProvider(EvaluationActivity evaluationActivity, int i6) {
        super(0);
        this.kind = i6;
        this.activity = evaluationActivity;
    }

    @Override
    public final Object invoke() {
        int i6 = this.kind;
        EvaluationActivity evaluationActivity = this.activity;
        switch (i6) {
            case 0:
                String string = evaluationActivity.getString(R.string.submitting);
                NullChecks.checkExpressionNotNull("getString(...)", string);
                // Each invoke with kind 0 creates a new popup; this class keeps no reference to
                // it.
                return new TextProgressPopup(evaluationActivity, string);
            default:
                EvaluationBinding binding = evaluationActivity.binding;
                if (binding == null) {
                    // Asking for the toolbar while binding is still null fails here, and the throw
                    // null after it ensures this branch never returns normally.
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                FskToolbar toolbar = binding.toolbar;
                NullChecks.checkExpressionNotNull("toolbar", toolbar);
                return toolbar;
        }
    }
}
