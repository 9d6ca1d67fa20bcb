package app.dispatch;

import android.widget.TextView;

import com.talvedor.felix.widget.SeeMoreTextView;

import app.util.CoroutineUtils;

/**
 * Work posted to a view's queue, so it runs after layout; kind tells the jobs apart. Kind 17 shows
 * SeeMoreTextView's "see more" only when its full text (measured in the hidden tv_line_count) needs
 * more than the two lines the collapsed text shows.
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
            case 17:
                SeeMoreTextView view = (SeeMoreTextView) target;
                int lines = ((TextView) view.binding.toolbar).getLineCount();
                CoroutineUtils.setVisible(view.binding.toggleText, lines > 2);
        }
    }
}
