/*
 * Holds the nine views of one calibration input row as they are passed in. It looks nothing up
 * itself, so a null argument stays a null field, and getRoot hands back root.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of widget_calibration_input (CalibrationInput's binding, under the name it uses). */
public final class CalibrationCallback implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton btnPlus;
    public final AppCompatImageButton btnSubtraction;
    public final AppCompatImageView icNerve;
    /**
     * A plain ImageView, unlike icNerve, so only ImageView members are reachable through it
     * without a cast.
     */
    public final ImageView icRuler;
    public final AppCompatTextView nerveName;
    public final ConstraintLayout numberIndicator;
    public final TextView tvId;
    public final TextView tvNumber;

    /**
     * Arguments land in fields by position, so neighbours of one type, btnPlus and btnSubtraction
     * or tvId and tvNumber, would swap with no error if passed in the wrong order.
     */
    public CalibrationCallback(ConstraintLayout root, AppCompatImageButton btnPlus, AppCompatImageButton btnSubtraction,
                               AppCompatImageView icNerve, ImageView icRuler, AppCompatTextView nerveName,
                               ConstraintLayout numberIndicator, TextView tvId, TextView tvNumber) {
        this.root = root;
        this.btnPlus = btnPlus;
        this.btnSubtraction = btnSubtraction;
        this.icNerve = icNerve;
        this.icRuler = icRuler;
        this.nerveName = nerveName;
        this.numberIndicator = numberIndicator;
        this.tvId = tvId;
        this.tvNumber = tvNumber;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
