/*
 * Shows a full-screen video player under the app toolbar. The layout is inflated by hand, and its
 * toolbar, container and video view are gathered into a ContentBinding. The intent's title and url
 * extras then fill the toolbar and the player.
 */
package com.talvedor.felix.common

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.ContentBinding
import bg.devlabs.fullscreenvideoview.FullscreenVideoView
import com.talvedor.felix.R
import com.talvedor.felix.widget.FskToolbar

/** Plays a video link (extras url and title, from AppContext.openVideo) under a toolbar with its title. */
class VideoPlayerActivity : AppCompatActivity() {

    /**
     * onCreate assigns this before anything reads it; a read before that throws.
     */
    lateinit var binding: ContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is inflated without a parent, and setContentView then attaches it filling the
        // window.
        val root = layoutInflater.inflate(R.layout.activity_video_player, null, false) as ConstraintLayout
        binding = ContentBinding(root, root.findViewById<FskToolbar>(R.id.toolbar), root.findViewById<RelativeLayout>(R.id.container),
            root.findViewById<FullscreenVideoView>(R.id.video_view))
        setContentView(root)
        (binding.toolbar as FskToolbar).apply {
            setNavigationIconVisibility(true)
            setSettingsVisibility(false, true)
            // orEmpty turns a missing title extra into an empty title rather than null.
            setTitle(intent.getStringExtra("title").orEmpty())
        }
        (binding.contentView as FullscreenVideoView).videoUrl(intent.getStringExtra("url").orEmpty())
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
