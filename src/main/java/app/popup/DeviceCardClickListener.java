/*
 * Handles a device card's taps by index. Index 0 flips the card's stimulation state through a
 * TreatmentToggleTask launched on the owning MainActivity's lifecycle scope. Any other index
 * forwards the view to the card's show-more listener. j casts its argument to View, runs
 * handleClick and returns a7.k_2.a whatever the index.
 */
package app.popup;

import android.view.View;

import app.device2.ResultUtils;
import app.flow.TreatmentToggleTask;

import com.talvedor.felix.ui.MainActivity;
import com.talvedor.felix.widget.DeviceCard;

import cards.CardToggleData;
import widgets.CardListener;
import e2.MapBuilders;

public final class DeviceCardClickListener extends l7.h_2 implements k7.l_2 {
    public final int index;
    public final DeviceCard card;

    public DeviceCardClickListener(DeviceCard deviceCard, int i) {
        super(1);
        this.index = i;
        this.card = deviceCard;
    }

    public final void handleClick(View view) {
        int i = this.index;
        DeviceCard deviceCard = this.card;
        switch (i) {
            case 0:
                CardListener listener = deviceCard.getListener();
                if (listener != null) {
                    // The requested state is the opposite of what the card reports now.
                    boolean stimulationEnable = !deviceCard.getStimulationEnable();
                    // The card's listener must be a CardToggleData, or this cast fails; its
                    // activity, address and card fields are what the task is built from.
                    CardToggleData toggleData = (CardToggleData) listener;
                    MainActivity mainActivity = (MainActivity) toggleData.activity;
                    String address = (String) toggleData.address;
                    DeviceCard targetCard = (DeviceCard) toggleData.card;
                    ResultUtils.launch$default(MapBuilders.getLifecycleScope(mainActivity), null, 0, (scope, continuation) -> new TreatmentToggleTask(stimulationEnable, mainActivity, address, targetCard).invoke((kotlin.coroutines.Continuation) continuation), 3);
                }
                return;
            default:
                // Nothing happens when the card has no show-more listener.
                View.OnClickListener showMoreListener = deviceCard.getShowMoreListener();
                if (showMoreListener != null) {
                    showMoreListener.onClick(view);
                }
                return;
        }
    }

    @Override
    public final Object j(Object obj) {
        a7.k_2 unit = a7.k_2.a;
        // Both branches are identical, because handleClick does the index split itself.
        switch (this.index) {
            case 0:
                handleClick((View) obj);
                return unit;
            default:
                handleClick((View) obj);
                return unit;
        }
    }
}
