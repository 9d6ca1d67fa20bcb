package widgets;

import android.webkit.WebViewClient;

/** FskWebView's page client: links open inside the view, as WebViewClient does by default. */
public class PageWebViewClient extends WebViewClient {
}
