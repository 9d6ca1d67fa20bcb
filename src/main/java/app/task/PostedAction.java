package app.task;

import android.view.View;
import android.view.ViewGroup;

import app.popup.RemindPopup;

/**
 * Work posted to a view's queue, so it runs once the view is laid out; kind tells the jobs apart.
 * Kind 1 caps a RemindPopup's content at value pixels high.
 */
public final class PostedAction implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public PostedAction(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                View content = ((RemindPopup) target).getContentView();
                if (content != null && content.getHeight() > value) {
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    params.height = value;
                    content.setLayoutParams(params);
                }
        }
    }
}
