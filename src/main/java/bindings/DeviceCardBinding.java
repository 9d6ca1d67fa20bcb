/*
 * Holds a device card's views as final fields, assigned once by the constructor from views the
 * caller has already found, and getRoot returns the card's root ConstraintLayout. The fields cover
 * the card's controls (manage and show-more buttons, stimulation switch, shadow layout) and its
 * status texts (battery, hand, instruction, status). They also cover a treatment-data title with
 * radial, median and ulnar values, plus a group for toggling views together.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;

/** Views of widget_device_card, in DeviceCard's constructor order. */
public final class DeviceCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton btnManageDevice;
    public final AppCompatImageButton btnShowMore;
    public final ShadowLayout shadowOp;
    public final ImageView stimSwitch;
    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so changing the
     * group's visibility shows or hides all of them at once.
     */
    public final Group treatmentDataGroup;
    public final TextView tvBattery;
    public final TextView tvHand;
    public final AppCompatTextView tvInstruction;
    public final TextView tvMedianData;
    public final TextView tvRadialData;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvTreatmentDataTitle;
    public final TextView tvUlnarData;
    /** The WaveView; the card only shows and hides it. */
    public final View wave;

    /**
     * The fifteen arguments map one-to-one onto the fields in the same order, and none is checked
     * for null.
     */
    public DeviceCardBinding(ConstraintLayout root, AppCompatButton btnManageDevice, AppCompatImageButton btnShowMore,
                             ShadowLayout shadowOp, ImageView stimSwitch, Group treatmentDataGroup, TextView tvBattery,
                             TextView tvHand, AppCompatTextView tvInstruction, TextView tvMedianData, TextView tvRadialData,
                             AppCompatTextView tvStatus, AppCompatTextView tvTreatmentDataTitle, TextView tvUlnarData,
                             View wave) {
        this.root = root;
        this.btnManageDevice = btnManageDevice;
        this.btnShowMore = btnShowMore;
        this.shadowOp = shadowOp;
        this.stimSwitch = stimSwitch;
        this.treatmentDataGroup = treatmentDataGroup;
        this.tvBattery = tvBattery;
        this.tvHand = tvHand;
        this.tvInstruction = tvInstruction;
        this.tvMedianData = tvMedianData;
        this.tvRadialData = tvRadialData;
        this.tvStatus = tvStatus;
        this.tvTreatmentDataTitle = tvTreatmentDataTitle;
        this.tvUlnarData = tvUlnarData;
        this.wave = wave;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
