package app.flow;

import com.talvedor.felix.ui.MainActivity;
import kotlin.coroutines.Continuation;

public final class MainActivityContinuation2 extends f7.c_2 {
    public final MainActivity activity;
    public int label;
    public Object result;
    public int savedLabel;
    public MainActivity savedActivity;
    public String savedTag;

    public MainActivityContinuation2(MainActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Resumes with a null second argument, and this object carries the state. The sign bit of
        // label marks the re-entry.
        return MainActivity.awaitDevice(this.activity, null, this);
    }
}
