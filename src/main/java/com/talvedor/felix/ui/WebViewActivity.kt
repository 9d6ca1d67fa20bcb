package com.talvedor.felix.ui

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.WebPageBinding
import com.talvedor.felix.R
import com.talvedor.felix.widget.FskToolbar
import com.talvedor.felix.widget.FskWebView

/**
 * A web page in the app (the help pages settings opens by their address, which the manifest gives
 * to this screen) in an FskWebView. The setting felix.server points the page at that server, as
 * BaseUrlInterceptor does for the app's calls.
 */
class WebViewActivity : AppCompatActivity() {

    lateinit var binding: WebPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_web_view, null, false) as ConstraintLayout
        binding = WebPageBinding(root, root.findViewById<FskToolbar>(R.id.toolbar), root.findViewById<FskWebView>(R.id.web_view))
        setContentView(root)
        (binding.toolbar as FskToolbar).apply {
            setTitle(R.string.help)
            setSettingsVisibility(false, false)
            setNavigationClickListener { finish() }
        }
        val page = intent.data ?: return
        val server = System.getProperty("felix.server")
        val url = if (server == null) page.toString() else Uri.parse(server).buildUpon().encodedPath(page.encodedPath).build().toString()
        (binding.webView as FskWebView).loadUrl(url)
    }
}
