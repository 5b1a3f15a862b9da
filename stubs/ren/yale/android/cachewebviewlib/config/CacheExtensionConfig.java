// Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib, not served here):
// the set of file extensions whose responses the web-view cache keeps on disk.
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CacheExtensionConfig {
	// Static resources only: pages and data stay with the WebView unless the app adds them.
	private final Set<String> mExtensions = new HashSet<>(Arrays.asList(
			"js", "css", "png", "jpg", "jpeg", "gif", "bmp", "webp", "svg", "ico",
			"woff", "woff2", "ttf", "otf", "eot", "swf"));

	public CacheExtensionConfig addExtension(String extension) {
		mExtensions.add(extension.toLowerCase(Locale.ROOT));
		return this;
	}

	public CacheExtensionConfig removeExtension(String extension) {
		mExtensions.remove(extension.toLowerCase(Locale.ROOT));
		return this;
	}

	public boolean canCache(String extension) {
		return mExtensions.contains(extension.toLowerCase(Locale.ROOT));
	}
}
