/*
 * Holds the text views of a stimulation-parameter popup rooted at a TableLayout: an amplitude and
 * a count per nerve, then pulse spacing and width. The constructor stores the views it is given
 * without looking them up, and getRoot returns the table.
 */
package app.ui2;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** Views of popup_stim_parameter: amp_*, cnt_* (radial, median, ulnar), pulse_space, pulse_width. */
public final class StimParameterBinding implements ViewBinding {
    public final TableLayout root;
    public final TextView ampMedian;
    public final TextView ampRadial;
    public final TextView ampUlnar;
    public final AppCompatTextView cntMedian;
    public final AppCompatTextView cntRadial;
    public final AppCompatTextView cntUlnar;
    public final AppCompatTextView pulseSpace;
    public final AppCompatTextView pulseWidth;

    /**
     * Within each group the arguments go median, radial, ulnar, unlike the order the class comment
     * lists them, so callers must pass them in this order.
     */
    public StimParameterBinding(TableLayout root, TextView ampMedian, TextView ampRadial, TextView ampUlnar, AppCompatTextView cntMedian, AppCompatTextView cntRadial, AppCompatTextView cntUlnar, AppCompatTextView pulseSpace, AppCompatTextView pulseWidth) {
        this.root = root;
        this.ampMedian = ampMedian;
        this.ampRadial = ampRadial;
        this.ampUlnar = ampUlnar;
        this.cntMedian = cntMedian;
        this.cntRadial = cntRadial;
        this.cntUlnar = cntUlnar;
        this.pulseSpace = pulseSpace;
        this.pulseWidth = pulseWidth;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
