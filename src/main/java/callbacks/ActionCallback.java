package callbacks;

import android.content.Context;
import android.widget.RadioButton;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.DeviceCard;
import com.talvedor.felix.widget.HandSelector;

/**
 * A click or a password popup's answer, handed on by kind. 6: a device card's manage button opens
 * device manage for its patch (DeviceManageActivity, the address as "address"). 7: a hand selector's password popup answered (true when the
 * password was right): the other hand is checked, or the wrong password is told.
 */
public final class ActionCallback implements k7.l_2 {
    public final Object target;
    public final int kind;
    public final Object argument;

    public ActionCallback(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public Object j(Object p1) {
        switch (kind) {
            case 6: {
                Context context = (Context) target;
                DeviceCard card = (DeviceCard) argument;
                com.talvedor.felix.ui.DeviceManageActivity.start(context, card.getDeviceAddress());
                break;
            }
            case 7: {
                HandSelector selector = (HandSelector) target;
                if ((Boolean) p1) {
                    ((RadioButton) argument).setChecked(true);
                } else {
                    m2.f_2.L(R.string.passwd_error, selector.getContext());
                }
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
