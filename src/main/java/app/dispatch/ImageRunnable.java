package app.dispatch;

import com.bumptech.glide.Glide;
import com.talvedor.felix.evaluation.EvaluationActivity;

/**
 * An image load posted to a view's queue; kind tells the jobs apart. Kind 15 loads a task's
 * instruction image (its guide link's url) into the evaluation screen.
 */
public final class ImageRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final String url;

    public ImageRunnable(Object target, int kind, String url) {
        this.target = target;
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
                EvaluationActivity activity = (EvaluationActivity) target;
                Glide.with(activity).load(url).into(activity.binding.imgInstruction);
        }
    }
}
