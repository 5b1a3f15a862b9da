/*
 * Checks that MorningApplication.openURL opens WebviewActivity on an address served locally. The
 * check then calls the web view's client directly to see which resources it caches. A json request
 * is answered from a file written under the app's cache directory. A request for the same address
 * with "swf" in place of "json" is not intercepted.
 */
package com.teldatec.game.cachewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldatec.game.Driver;
import com.teldatec.game.LocalServer;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
	@Test
	public void openedAddressLoadsThroughTheConfiguredCache() throws Exception {
		Driver driver = new Driver(System.out);
		// LocalServer.start gives the server's base address, and data.json is a file it serves.
		String url = LocalServer.start() + "data.json";

		MorningApplication.openURL(url);
		// settle lets the started activity come up before it is checked.
		driver.settle();

		assertTrue(driver.top() instanceof WebviewActivity);
		WebView webView = driver.top().findViewById(R.id.webview);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		// The web view asks its client for each resource: InitWebview caches json on disk, not swf.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The intercepted response carries the server's body "ok".
		assertEquals("ok", new String(client.shouldInterceptRequest(webView, get(url)).getData().readAllBytes()));
		// One json fetch leaves exactly one file in the morningcache folder.
		assertEquals(1, new File(driver.app().getCacheDir(), "morningcache").list().length);
		// Null means the client does not answer the request, so the web view fetches swf itself.
		assertNull(client.shouldInterceptRequest(webView, get(url.replace("json", "swf"))));
	}

	/**
	 * Builds the smallest GET request the client needs: only the URL changes between calls, and
	 * every flag is false with no headers.
	 */
	private static WebResourceRequest get(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return false;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
	}
}
