/*
 * A WebView that starts loading the given path when constructed.
 */
package com.jalnerel.Utils;

import android.content.Context;
import android.webkit.WebView;

public class GifWebView extends WebView {

	public GifWebView(Context context, String path) {
		super(context);
	loadUrl(path);
	}

}
