package bg.devlabs.fullscreenvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for bg.devlabs' FullscreenVideoView (not served from a registry): for now only the type,
 * which the video screen's binding (app.ui2.ContentBinding) names; its members come with the video
 * screen that calls them.
 */
public class FullscreenVideoView extends FrameLayout {
    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
