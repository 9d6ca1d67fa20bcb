/*
 * Packs several zero-argument actions into one class, chosen by kind, with p0, p1 and p2 meaning
 * different things for each kind. Kind 0 sends a PulseStoConfig to an address through the view
 * model's dispatcher. Kind 1 reports whether the view model already stores that config for the
 * address. Any other kind marks every entry of a TransitionState complete.
 */
package app.ble;

import android.util.Log;

import app.checks.Intrinsics;
import app.fragment.Logging;
import app.functions.Function0;
import app.jvm.FunctionBase;
import app.lang.Unit;
import app.navigation.TransitionEntry;
import app.navigation.TransitionState;
import app.packet.PacketBuilder;
import com.talvedor.felix.bean.PulseStoConfig;

import java.util.Iterator;
import java.util.Map;

public final class CoroutineAction extends FunctionBase implements Function0 {
    public final int kind;
    public final Object p0;
    public final Object p1;
    public final Object p2;

    public CoroutineAction(Object bleViewModel, Object pulseConfig, Object typeNone, int n) {
        super(0);
        this.kind = n;
        this.p0 = bleViewModel;
        this.p1 = pulseConfig;
        this.p2 = typeNone;
    }

    public final void runAction() {
        int kind = this.kind;
        Object p2;
        Object p1;
        // Kind 0 matches the empty last case and leaves the switch for the packet code below.
        // Every other value takes default and returns before reaching it.
        switch (kind) {
            default:
                p2 = this.p1;
                p1 = this.p2;
                Iterator entries = ((Iterable) ((TransitionState) p2).entries.getValue()).iterator();

                while (entries.hasNext()) {
                    Object it = entries.next();
                    TransitionEntry entry = (TransitionEntry) it;
                    if (Logging.isLoggable(2)) {
                        Log.v("FragmentNavigator", "Marking transition complete for entry " + entry + " due to fragment " + p1 + " viewmodel being cleared");
                    }

                    ((TransitionState) p2).markComplete(entry);
                }

                return;
            case 0:
        }
        p2 = ((BleViewModel) this.p0).bleConnection;
        p1 = this.p1;
        PulseStoConfig config = (PulseStoConfig) this.p2;
        Intrinsics.checkNotNullParameter("config", config);
        // The packet is the fixed leading byte 29 followed by the config's own bytes, sent to the
        // address in p1 with flag false.
        PacketBuilder pb = new PacketBuilder(2);
        pb.writeByte((byte) 29);
        pb.writeBytes(config.toByteArray());
        ((BleCmdDispatcher) p2).sendCommand((String) p1, pb.build(), false);
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 1:
                result = Intrinsics.areEqual(((Map) ((BleViewModel) this.p0).pulseConfigs.getValue()).get((String) this.p1), (PulseStoConfig) this.p2);
                break;
            case 0:
            case 2:
            default:
                // Every kind except 1, including 2, runs the action and returns Unit.
                this.runAction();
                result = Unit.INSTANCE;
        }
        return result;
    }
}
