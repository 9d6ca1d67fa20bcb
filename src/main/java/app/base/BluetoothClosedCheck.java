/*
 * Coroutine body tied to a BaseActivity that takes a Boolean. d copies that value into a new
 * instance bound to the given continuation. i unboxes its two arguments, builds that copy and runs
 * its k. When the value is false, k builds a RemindPopup that asks the user to turn Bluetooth on
 * and enqueues it. It then launches a BluetoothClosedJob whose handle the popup's dismiss listener
 * can cancel.
 */
package app.base;

import com.talvedor.felix.R;

import app.popup.RemindPopup;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class BluetoothClosedCheck extends f7.f_2 implements k7.p_2 {
    public boolean enabledFlag;
    public final BaseActivity owner;

    public BluetoothClosedCheck(BaseActivity owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        BluetoothClosedCheck bluetoothClosedCheck = new BluetoothClosedCheck(this.owner, continuation);
        bluetoothClosedCheck.enabledFlag = ((Boolean) obj).booleanValue();
        return bluetoothClosedCheck;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((BluetoothClosedCheck) d(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).k(a7.k_2.a);
    }

    @Override
    public final Object k(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(obj);
        // A true value shows nothing; k returns a7.k_2.a in both cases.
        if (!this.enabledFlag) {
            BaseActivity owner = this.owner;
            // The holder is created empty and given to the dismiss listener before the job exists;
            // the job is stored in it only after launch, and PopupDismissDispatcher kind 0 skips a
            // null job.
            final l7.m_2 objectRef = new l7.m_2();
            RemindPopup remindPopup = new RemindPopup(owner);
            remindPopup.setIconResource(R.mipmap.ic_bluetooth);
            remindPopup.setTitleText(R.string.bluetooth_is_closed);
            remindPopup.setContentText(R.string.bluetooth_closed_action);
            remindPopup.setButtonText(R.string.open_bluetooth);
            remindPopup.onConfirm = new ClickActionListener(0, owner);
            remindPopup.setOnDismissListener(new PopupDismissDispatcher(0, objectRef));
            remindPopup.enqueue(false);
            // The handle is stored last, so only a dismissal after this line can cancel
            // BluetoothClosedJob.
            objectRef.a = f4.i_2.y(e2.i0_2.u(owner), null, 0, new BluetoothClosedJob(owner, remindPopup, null), 3);
        }
        return a7.k_2.a;
    }
}
