package app.dispatch;

import android.widget.TextView;

import com.talvedor.felix.widget.SeeMoreTextView;

import app.evaluation.SurveyAdapter;
import app.ui2.CalibrationBinding;
import app.util.CoroutineUtils;

import com.talvedor.felix.ui.CalibrationFragment;

/**
 * Work posted to a view's queue, so it runs after layout; kind tells the jobs apart. Kind 17 shows
 * SeeMoreTextView's "see more" only when its full text (measured in the hidden tv_line_count) needs
 * more than the two lines the collapsed text shows. Kind 13 rebinds the evaluation's options after a
 * choice.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13:
                // A choice was made: rebind the options so only the chosen one stays checked.
                ((SurveyAdapter) target).refresh();
                break;
            case 14:
                // The calibration page is laid out: its three inputs share the scroll area's height.
                CalibrationBinding calibration = CalibrationFragment.getBinding((CalibrationFragment) target);
                int height = calibration.inputLayout.getHeight() / 3;
                if (height > 0) {
                    calibration.input1.setViewHeight(height);
                    calibration.input2.setViewHeight(height);
                    calibration.input3.setViewHeight(height);
                }
                break;
            case 17:
                SeeMoreTextView view = (SeeMoreTextView) target;
                int lines = ((TextView) view.binding.toolbar).getLineCount();
                CoroutineUtils.setVisible(view.binding.toggleText, lines > 2);
        }
    }
}
