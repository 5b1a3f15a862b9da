// Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib, not served here):
// the process-wide web-view cache that the application configures and the web view asks.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewCacheInterceptorInst {
	private static final WebViewCacheInterceptorInst sInstance = new WebViewCacheInterceptorInst();
	private WebViewCacheInterceptor mInterceptor;

	public static WebViewCacheInterceptorInst getInstance() {
		return sInstance;
	}

	public void init(WebViewCacheInterceptor.Builder builder) {
		mInterceptor = new WebViewCacheInterceptor(builder);
	}

	public WebResourceResponse interceptRequest(WebResourceRequest request) {
		if (mInterceptor == null || !"GET".equalsIgnoreCase(request.getMethod())) {
			return null;
		}
		return mInterceptor.interceptRequest(request.getUrl().toString());
	}

	public void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
