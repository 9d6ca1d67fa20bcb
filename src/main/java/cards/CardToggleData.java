package cards;

import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.DeviceCard;

import widgets.CardListener;

/** A card's switch on the main screen: the screen, the patch and its card, for TreatmentToggleTask. */
public final class CardToggleData implements CardListener {
    public final MainActivity activity;
    public final String address;
    public final DeviceCard card;

    public CardToggleData(MainActivity activity, String address, DeviceCard card) {
        this.activity = activity;
        this.address = address;
        this.card = card;
    }
}
