package app.flow;

import android.view.View;

import java.util.Map;
import kotlin.coroutines.Continuation;

public final class ConnectionTypeViewUpdater extends f7.f_2 implements k7.p_2 {
    public Object type;
    public final Map views;

    public ConnectionTypeViewUpdater(Map map, Continuation continuation) {
        super(2, continuation);
        this.views = map;
    }

    @Override
    public final Continuation d(Object type, Continuation continuation) {
        ConnectionTypeViewUpdater updater = new ConnectionTypeViewUpdater(this.views, continuation);
        updater.type = type;
        return updater;
    }

    @Override
    public final Object i(Object value, Object continuation) {
        ConnectionTypeViewUpdater updater = (ConnectionTypeViewUpdater) this.d((LoginMethod) value, (Continuation) continuation);
        updater.k(a7.k_2.a);
        return a7.k_2.a;
    }

    @Override
    public final Object k(Object result) {
        f4.i_2.E(result);
        LoginMethod method = (LoginMethod) this.type;
        // For GOOGLE or WECHAT no view is touched, so every view keeps the state it already had.
        boolean isSocial = method == LoginMethod.GOOGLE || method == LoginMethod.WECHAT;

        if (!isSocial) {
            for (Object item : this.views.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Object value = entry.getValue();
                x4.a_2.q("<get-value>(...)", value);
                // Each view is passed true only when its key is the current method and false for
                // every other key.
                m2.f_2.I((View) value, entry.getKey() == method);
            }
        }
        return a7.k_2.a;
    }
}
