/*
 * Continuation for MainActivity.resume. k saves the resumed value in result, marks label and calls
 * resume again with a null argument and this object, so execution continues from the step recorded
 * in label.
 */
package app.flow;

import app.context.AppContext;
import com.talvedor.felix.ui.MainActivity;
import kotlin.coroutines.Continuation;

public final class MainActivityContinuation extends f7.c_2 {
    public final MainActivity activity;
    public int label;
    public Object result;

    public MainActivityContinuation(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // flag the label so the suspend function resumes instead of starting over
        this.label |= 0x80000000;
        AppContext appContext = MainActivity.Companion;
        return this.activity.resume(null, this);
    }
}
