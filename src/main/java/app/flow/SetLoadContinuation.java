package app.flow;

import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;

public final class SetLoadContinuation extends f7.c_2 {
    public int count;
    public int index;
    public List list;
    public Set set;
    public CardUpdateCollector owner;
    public Object result;
    public int label;
    public final CardUpdateCollector source;

    public SetLoadContinuation(CardUpdateCollector collector, Continuation continuation) {
        super(continuation);
        this.source = collector;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // The sign bit of label marks a resume. handle gets a null value and this object as its
        // state.
        this.label |= 0x80000000;
        return this.source.handle(null, this);
    }
}
