/*
 * Web view client that sends the index page's markup to the JavaScript bridge after the page
 * loads. It also swaps site pages for an error page when there is no connection.
 */
package com.talvotra.framework.layout.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvotra.framework.util.CommonUtils;
import com.talvotra.framework.why3_messageboard.ConnectionState;

/**
 * this class was designed for the client, which was used for catching the web
 * view source
 * 
 */
public class SourceWebViewClient extends WebViewClient {

	private Context context;
	private String baseUrl;
	private String indexUrl;

	public SourceWebViewClient(Context context) {
		this.context = context;
		baseUrl = CommonUtils.getServerUrl();
		indexUrl = baseUrl + CommonUtils.getSitePath(context) + "index.asp";
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// only for <head></head>
		if (url.startsWith(indexUrl)) {
			// Only the first page qualifies: a URL with no "page=", or with "page=0" or "page=1"
			// followed by a non-digit or the end; "page=1&x" passes, while "page=10" and "page=2"
			// do not.
			if (!url.contains("page=") || url.matches(".*page=[01](\\D.*)?")) {
				// Calls showSource on the object registered as "local_obj" with the html element's
				// inner markup wrapped in head tags.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML"
						+ "+'</head>');");
			}
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The connection check applies only to the site's own URLs; other pages load normally.
		if (url.startsWith(baseUrl)) {
			// check whether online
			if (!ConnectionState.getInstance().isConnected()) {
				view.loadUrl(WebContainer.getErrorPageUrl(context, 404));
			}
		}
		super.onPageStarted(view, url, favicon);
	}

}
