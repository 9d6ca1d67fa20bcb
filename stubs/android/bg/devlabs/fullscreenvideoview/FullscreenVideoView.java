package bg.devlabs.fullscreenvideoview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for bg.devlabs' FullscreenVideoView (not served from a registry): a platform VideoView
 * in a frame, with the member the video screen (VideoPlayerActivity) calls.
 */
public class FullscreenVideoView extends FrameLayout {
    private final VideoView video;

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Plays the video at url, from the moment it is ready. */
    public FullscreenVideoView videoUrl(String url) {
        video.setOnPreparedListener(player -> player.start());
        video.setVideoURI(Uri.parse(url));
        return this;
    }
}
