package app.popup

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import app.util.setVisible
import com.talvedor.felix.widget.FskWebView

/**
 * context must be an Activity whose decor view is a FrameLayout, or the casts below fail.
 */
class FullscreenChromeClient(val webView: FskWebView, val context: Context) : WebChromeClient() {
    // If a video is currently playing fullscreen, store the view.
    var customView: View? = null

    override fun onHideCustomView() {
        super.onHideCustomView()
        // The custom view is only hidden here; the next onShowCustomView removes it.
        customView?.setVisible(false)

        webView.setVisible(true)

        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)

        webView.setVisible(false)

        // 1. Clean up previous custom view if it exists
        if (customView != null) {
            val root = (context as Activity).window.decorView as FrameLayout
            root.removeView(customView)
        }

        // 2. Store the new view
        customView = view

        (context as Activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

        // 3. Attach the view fullscreen to the decor view
        val root = (context as Activity).window.decorView as FrameLayout
        // Fills the whole window above the content, in place of the hidden web view.
        root.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        customView?.setVisible(true)
    }
}
