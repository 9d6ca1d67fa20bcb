/*
 * Click handler with two branches, chosen by which constructor built it. The PowerSaveMode
 * constructor (type 0) writes a command to a device and, for electrode alignment, also re-enables
 * stimulation. The text-view constructor (type 1) opens a video captioned with the notification's
 * title. source, value and owner hold different types in each branch.
 */
package app.base;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvedor.felix.bean.NotificationRespData;
import com.talvedor.felix.bean.StimulationOut;
import com.talvedor.felix.common.VideoPlayerActivity;

import app.ble.BleViewModel;
import app.context.AppContext;
import app.device.PowerSaveMode;
import app.popup.DailySummaryPopup;

public final class NotificationClickListener implements View.OnClickListener {
    public final int type;
    public final Object source;
    public final String value;
    public final Object owner;

    public NotificationClickListener(AppCompatTextView textView, String value, NotificationRespData.Data data) {
        this.type = 1;
        this.source = textView;
        this.value = value;
        this.owner = data;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                PowerSaveMode powerSaveMode = (PowerSaveMode) this.source;
                BaseActivity baseActivity = (BaseActivity) this.owner;
                String str = this.value;
                // LOWER_POWER does nothing. Every other mode writes {3} to the address, and only
                // ELECTRODE_ALIGNMENT goes further.
                if (powerSaveMode != PowerSaveMode.LOWER_POWER) {
                    BleViewModel lazyInfo = baseActivity.getLazyInfo();
                    lazyInfo.getClass();
                    x4.a_2.r("address", str);
                    lazyInfo.bleConnection.write(str, new byte[]{3}, false);
                    if (powerSaveMode == PowerSaveMode.ELECTRODE_ALIGNMENT) {
                        // Undoes DialogClickListener type 0, which added this address to
                        // stateSkipAddresses.
                        lazyInfo.stateSkipAddresses.remove(str);
                        // Zero output is set only when the device is not already stimulating, so
                        // an active stimulation keeps its output. Stimulation is then enabled and
                        // the device refreshed, in that order.
                        if (!lazyInfo.isStimulating(str)) {
                            lazyInfo.setStimOutput(str, StimulationOut.Companion.getZERO(), true);
                        }
                        lazyInfo.setStimulationEnabled(str, true);
                        lazyInfo.refreshDevice(str);
                    }
                }
                return;
            default:
                AppCompatTextView appCompatTextView = (AppCompatTextView) this.source;
                NotificationRespData.Data data = (NotificationRespData.Data) this.owner;
                String str2 = this.value;
                x4.a_2.r("$this_apply", appCompatTextView);
                x4.a_2.r("$value", data);
                int i2 = VideoPlayerActivity.INITIAL_STATE;
                Context context = appCompatTextView.getContext();
                x4.a_2.q("getContext(...)", context);
                x4.a_2.p(str2);
                // value is the video address, and the caption comes from the notification data,
                // not from the text view.
                AppContext.openVideo(context, str2, data.getTitle());
                break;
        }
    }

    public NotificationClickListener(PowerSaveMode powerSaveMode, BaseActivity baseActivity, String address) {
        this.type = 0;
        this.source = powerSaveMode;
        this.owner = baseActivity;
        this.value = address;
    }
}
