/*
 * Handles a radio change in a hand selector. It first records in the selector whether the left
 * button is now checked. If a listener is set, it then saves the choice and flips the paired
 * selector. The listener is unpacked as a ListenerLambda holding the fragment, the DAO and the
 * device. A DeviceRecordUpdate coroutine is launched in a scope taken from the fragment to store
 * the choice for that device. The selector that did not fire is then set to the opposite hand, so
 * the left and right selectors stay opposite.
 */
package app.popup;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvedor.felix.ui.HandSelectFragment;
import com.talvedor.felix.widget.HandSelector;

import callback.ListenerLambda;
import checks.Intrinsics;
import app.ui2.HandSelectBinding;
import app.device2.Device;
import app.device2.DeviceDao;
import app.device2.ResultUtils;
import app.flow.DeviceRecordUpdate;
import e2.MapBuilders;
import androidx.viewbinding.ViewBinding;

public final class HandSelectorCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final HandSelector selector;

    public HandSelectorCheckListener(HandSelector handSelector) {
        this.selector = handSelector;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        HandSelector handSelector = this.selector;
        Intrinsics.checkNotNullParameter("this$0", handSelector);
        // left is true only when the checked ID matches the left button's ID; a cleared group
        // reports -1, which gives false.
        handSelector.left = Boolean.valueOf(checkedId == ((RadioButton) handSelector.binding.rbLeft).getId());
        widgets.HandSelectorListener listener = handSelector.listener;
        if (listener != null) {
            boolean zAreEqual = Intrinsics.areEqual(handSelector.left, Boolean.TRUE);
            int id = handSelector.getId();
            // The listener must be a ListenerLambda whose first, second and third slots hold the
            // fragment, the DAO and the device, in that order, or these casts throw.
            final ListenerLambda listenerLambda = (ListenerLambda) listener;
            HandSelectFragment handSelectFragment = (HandSelectFragment) listenerLambda.first;
            final DeviceDao deviceDao = (DeviceDao) listenerLambda.second;
            final Device device = (Device) listenerLambda.third;
            Intrinsics.checkNotNullParameter("this$0", handSelectFragment);
            Intrinsics.checkNotNullParameter("$deviceDao", deviceDao);
            Intrinsics.checkNotNullParameter("$device", device);
            // The update runs as a coroutine, so the write may complete after this method has
            // returned and after the other selector has already been changed.
            ResultUtils.launch(MapBuilders.scopeOf(handSelectFragment.q()), null, 0, (scope, continuation) -> new DeviceRecordUpdate(deviceDao, device, zAreEqual).invoke((kotlin.coroutines.Continuation) continuation), 3);
            ViewBinding viewBinding = handSelectFragment.binding;
            // Throws if the fragment's binding has been cleared, for example after its view is
            // gone.
            Intrinsics.checkNotNull(viewBinding);
            // update the selector on the other hand to the opposite choice
            if (((HandSelectBinding) viewBinding).leftSelector.getId() == id) {
                ViewBinding viewBinding2 = handSelectFragment.binding;
                Intrinsics.checkNotNull(viewBinding2);
                HandSelector handSelector2 = ((HandSelectBinding) viewBinding2).rightSelector;
                // Selectors are matched by view ID, so the two need distinct IDs; if the left one
                // fired, the right one gets !left.
                handSelector2.updateHandSelection(!zAreEqual);
                return;
            }
            ViewBinding viewBinding3 = handSelectFragment.binding;
            Intrinsics.checkNotNull(viewBinding3);
            HandSelector handSelector3 = ((HandSelectBinding) viewBinding3).leftSelector;
            handSelector3.updateHandSelection(!zAreEqual);
        }
    }
}
