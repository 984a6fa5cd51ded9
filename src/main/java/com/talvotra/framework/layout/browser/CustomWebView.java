package com.talvotra.framework.layout.browser;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvotra.framework.plugin.command.CommandExecutor;

/**
 * this class was designed for watching the loaded status
 * 
 */
public final class CustomWebView extends WebView {

	private PageLoadListener listener;
	private Activity activity;

	/**
	 * constructor
	 * 
	 * @param activity
	 */
	public CustomWebView(Activity activity) {
		super(activity);
		this.activity = activity;
		addJavascriptInterface(new JsBridge(activity, this),
				"local_obj");
	}

	/**
	 * set the page load listener
	 * 
	 * @param l
	 */
	public final void setPageLoadListener(PageLoadListener l) {
		listener = l;
	}

	@Override
	public final void destroy() {
		// called when leave the page
		if (listener != null) {
			listener.onPageLoaded();
		}
		super.destroy();
	}

	@Override
	public final void goBack() {
		// called when go back to the prev page
		if (listener != null) {
			listener.onPageLoaded();
		}
		super.goBack();
	}

	@Override
	public final void goForward() {
		// called when go to the next page
		if (listener != null) {
			listener.onPageLoaded();
		}
		super.goForward();
	}

	@Override
	public final void loadUrl(String url) {
		try {
			if (url.startsWith("market://")) {
				try {
					if (url.contains("&")) {
						url = url.substring(0, url.indexOf("&"));
					}
					CommandExecutor.getInstance().execute(activity, "browser " + url, null);
				} catch (Exception e) {
					Toast.makeText(getContext(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				super.loadUrl(url);
			}
			if (listener != null) {
				listener.onPageLoaded();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void reload() {
		// called when reload the current page
		if (listener != null) {
			listener.onPageLoaded();
		}
		super.reload();
	}
}
