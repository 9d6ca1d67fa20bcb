/*
 * Continuation for MainActivity.restoreState that keeps the address, both DeviceCard references
 * and the activity across suspensions. The int field named result is the step marker, and state
 * holds the resumed value. k passes nulls and this object, so restoreState reads its progress from
 * these fields.
 */
package app.flow;

import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.DeviceCard;
import kotlin.coroutines.Continuation;

public final class MainCardContinuation extends f7.c_2 {
    public String address;
    public DeviceCard card;
    public DeviceCard otherCard;
    public MainActivity mainActivity;
    public final MainActivity owner;
    public int result;
    public Object state;

    public MainCardContinuation(MainActivity mainActivity1, Continuation continuation) {
        super(continuation);
        this.owner = mainActivity1;
    }

    @Override
    public final Object k(Object obj) {
        this.state = obj;
        // flag the label so the suspend function resumes instead of starting over
        this.result |= 0x80000000;
        return MainActivity.restoreState(this.owner, null, null, this);
    }
}
