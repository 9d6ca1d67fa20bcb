package callbacks;

import android.content.Context;
import android.view.View;

import com.talvedor.felix.widget.DeviceCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A click handed on by kind. 6: a device card's manage button opens device manage for its patch
 * (DeviceManageActivity, the address as "address").
 */
public final class ActionCallback implements Function1<View, Unit> {
    public final Object target;
    public final int kind;
    public final Object argument;

    public ActionCallback(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public Unit invoke(View view) {
        if (kind == 6) {
            Context context = (Context) target;
            DeviceCard card = (DeviceCard) argument;
            com.talvedor.felix.ui.DeviceManageActivity.start(context, card.getDeviceAddress());
        }
        return Unit.INSTANCE;
    }
}
