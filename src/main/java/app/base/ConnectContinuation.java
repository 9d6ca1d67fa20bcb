package app.base;

import android.content.Context;

import com.talvedor.felix.bean.BaseResponse;

public final class ConnectContinuation extends f7.c_2 {
    public UpdateManager manager;
    public Context context;
    public t7.s_2 scope;
    public Object value;
    public BaseResponse response;
    public long time;
    public Object result;
    public int label;
    public final UpdateManager connector;

    public ConnectContinuation(UpdateManager updateManager, d7.d_2 continuation) {
        super(continuation);
        this.connector = updateManager;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.connector.connect(null, null, this);
    }
}
