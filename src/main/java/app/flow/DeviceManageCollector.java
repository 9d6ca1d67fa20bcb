package app.flow;

import android.text.TextUtils;

import app.diag.LogLevel;
import app.diag.Logger2;
import app.log.LogHolder;
import app.ui2.DeviceManageBinding;
import app.version.Version;
import com.talvedor.felix.R;
import com.talvedor.felix.bean.DeviceBaseInfo;
import com.talvedor.felix.bean.FirmwareData;
import com.talvedor.felix.ui.DeviceManageActivity;
import com.talvedor.felix.widget.KeyValueCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.Continuation;

public final class DeviceManageCollector implements w7.g_2 {
    public final int caseIndex;
    public final DeviceManageActivity activity;

    public DeviceManageCollector(DeviceManageActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object b(Object object, Continuation continuation) {
        // Only case 2 sets this flag, and it is handed on to the firmware update listener.
        boolean isChanged = false;

        switch (this.caseIndex) {
            case 0: {
                // Close the screen once this device is gone, unless a firmware update was started
                if (!((Set) object).contains(this.activity.address)
                        && !this.activity.isTaskRoot() && !this.activity.firmwareUpdating) {
                    this.activity.finish();
                }
                break;
            }
            case 1: {
                DeviceBaseInfo command = (DeviceBaseInfo) ((Map) object).get(this.activity.address);
                // A device with no entry in the map leaves both cards unchanged.
                if (command != null) {
                    DeviceManageBinding binding = this.activity.binding;
                    if (binding == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    KeyValueCard device = (KeyValueCard) binding.firmwareCard;
                    String string = this.activity.getString(R.string.firmware_version);
                    String firmwareVersion = command.getFirmwareVersion();
                    // The firmware card gets a single row that pairs the firmware_version label
                    // with the reported version.
                    device.setData(com.bumptech.glide.c_2.Q(new a7.e_2(string, firmwareVersion)));
                    DeviceManageBinding currentDevice = this.activity.binding;
                    if (currentDevice == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    KeyValueCard command1 = (KeyValueCard) currentDevice.deviceInfoCard;

                    a7.e_2 commandParts4 = new a7.e_2(this.activity.getString(R.string.sn), command.getSn());
                    a7.e_2 commandParts2 = new a7.e_2(this.activity.getString(R.string.mac_address), command.getAddress());
                    a7.e_2 commandParts3 = new a7.e_2(this.activity.getString(R.string.ficr_id), command.shortId());
                    // Rows come in a fixed order: serial number, MAC address, short id.
                    command1.setData(com.bumptech.glide.c_2.R(new a7.e_2[]{commandParts4, commandParts2, commandParts3}));
                }
                break;
            }
            case 2: {
                FirmwareData firmware = (FirmwareData) object;
                DeviceBaseInfo command = (DeviceBaseInfo) ((Map) this.activity.getViewModel().deviceInfos.getValue())
                        .get(this.activity.address);
                // A missing entry or a null version becomes the empty string, so the Version
                // comparisons below always get a string.
                String version = command != null ? command.getFirmwareVersion() : null;
                if (version == null) {
                    version = "";
                }

                // True when the device runs firmware 1.1.4 or later
                isChanged = new Version(version).compare(new Version("1.1.4")) >= 0;
                // An update is offered only when compare ranks the offered version above the
                // device's and the firmware address is not empty; otherwise the only effect is a
                // DEBUG log line, written only if LogHolder.logger is set.
                if (new Version(firmware.getVersion()).compare(new Version(version)) > 0
                        && !TextUtils.isEmpty(firmware.getAddress())) {
                    StringBuilder builder = new StringBuilder("New firmware ").append(firmware.getVersion())
                            .append(" to update for ");
                    com.bumptech.glide.d_2.y("DeviceManageActivity", builder.append(this.activity.address).toString());
                    DeviceManageBinding binding = this.activity.binding;
                    if (binding == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    KeyValueCard card = (KeyValueCard) binding.firmwareCard;
                    card.setItemAction(this.activity.getString(R.string.has_new_version));
                    // The listener keeps firmware and isChanged; clicking it sets
                    // firmwareUpdating, which stops case 0 from finishing the screen while the
                    // update runs.
                    card.setItemListener(new FirmwareUpdateClickListener(this.activity, firmware, isChanged));
                } else {
                    LogLevel level = LogLevel.DEBUG;
                    Logger2 logger = LogHolder.logger;
                    if (logger != null) {
                        logger.log(level, "DeviceManageActivity", "No new firmware to update", false);
                    }
                }
                break;
            }
            default: {
                DeviceManageBinding currentDevice = this.activity.binding;
                if (currentDevice == null) {
                    x4.a_2.Z("binding");
                    throw null;
                }
                KeyValueCard command = (KeyValueCard) currentDevice.defaultsCard;
                // The array needs at least three entries, read in order as radial, median and
                // ulnar.
                a7.e_2 commandParts1 = new a7.e_2(Integer.valueOf(R.string.radial), (Number) (Object) ((int[]) object)[0]);
                a7.e_2 commandParts2 = new a7.e_2(Integer.valueOf(R.string.median), (Number) (Object) ((int[]) object)[1]);
                a7.e_2 commandParts3 = new a7.e_2(Integer.valueOf(R.string.ulnar), (Number) (Object) ((int[]) object)[2]);
                List commands = com.bumptech.glide.c_2.R(new a7.e_2[]{commandParts1, commandParts2, commandParts3});
                ArrayList<a7.e_2> rows = new ArrayList<>(b7.j_2.A0(commands));

                for (Object item : commands) {
                    a7.e_2 pair = (a7.e_2) item;
                    String label = this.activity.getString(((Number) pair.a).intValue());
                    Locale locale = Locale.getDefault();
                    // Each raw value is divided by 1000 and shown with one decimal in the default
                    // locale; for example, 1500 becomes 1.5, or 1,5 where the locale uses a
                    // decimal comma.
                    Object[] args = new Object[]{((Number) pair.b).doubleValue() / 1000.0};
                    String value = String.format(locale, "%.1f", Arrays.copyOf(args, args.length));
                    rows.add(new a7.e_2(label, value));
                }

                command.setData(rows);
                break;
            }
        }
        return a7.k_2.a;
    }
}
