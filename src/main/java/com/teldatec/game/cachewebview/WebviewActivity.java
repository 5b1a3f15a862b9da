package com.teldatec.game.cachewebview;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldatec.game.R;
import com.teldatec.game.activity.MorningActivity;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * In-app web page viewer started by openURL with the address in the "url" extra. Pages load in
 * this WebView (links stay inside it) and their resources go through the web-view cache that
 * MorningApplication.InitWebview configures.
 */
public class WebviewActivity extends MorningActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		mWebView = findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
			}
		});
		WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, getIntent().getStringExtra("url"));
	}
}
