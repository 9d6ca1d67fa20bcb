package app.flow;

import com.talvedor.felix.bean.DeviceBaseInfo;
import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.DeviceCard;

import java.util.Map;
import kotlin.coroutines.Continuation;

public final class DeviceShameUpdater implements w7.g_2 {
    public final int caseIndex;
    public final MainActivity activity;
    public final DeviceCard[] cards;

    public DeviceShameUpdater(MainActivity activity, DeviceCard[] cards, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.cards = cards;
    }

    public final Object update(Map map, Continuation continuation) {
        switch (this.caseIndex) {
            case 0: {
                for (Object item : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;

                    String key = (String) entry.getKey();

                    DeviceBaseInfo deviceBaseInfo = (DeviceBaseInfo) entry.getValue();
                    DeviceCard deviceCard = MainActivity.findCard(this.cards, key);
                    // An address that findCard cannot match in cards is skipped, so that device
                    // gets no card update.
                    if (deviceCard != null) {
                        deviceCard.setShame(deviceBaseInfo.isSham());
                    }
                }
                return a7.k_2.a;
            }
            default: {
                MainActivity.refreshCards(this.activity, this.cards);
                return a7.k_2.a;
            }
        }
    }

    @Override
    public final Object b(Object object, Continuation continuation) {
        // b casts its value to Map before calling update, so even the refresh branch needs a Map
        // value.
        update((Map) object, continuation);
        return a7.k_2.a;
    }
}
