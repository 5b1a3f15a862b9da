// Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib, not served here):
// a disk cache for a WebView's static resources. A GET whose file extension is in the
// configured set (and that the resource interceptor accepts) is answered from the app's assets
// folder, else from the cache folder (file named by the URL's MD5), else fetched and stored there;
// anything else is left to the WebView (null).
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
	private static final String TAG = "WebViewCacheInterceptor";
	private final Builder mBuilder;
	private final List<String> mAssets = new ArrayList<>();

	WebViewCacheInterceptor(Builder builder) {
		mBuilder = builder;
		if (builder.mAssetsDir != null) {
			listAssets(builder.mAssetsDir);
		}
	}

	WebResourceResponse interceptRequest(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String path = uri.getPath();
		if (path == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		String extension = name.substring(name.lastIndexOf('.') + 1);
		if (name.indexOf('.') < 0 || !mBuilder.mCacheExtensionConfig.canCache(extension)
				|| (mBuilder.mResourceInterceptor != null && !mBuilder.mResourceInterceptor.interceptor(url))) {
			return null;
		}
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
		try {
			InputStream asset = openAsset(path, name);
			if (asset != null) {
				log("asset " + url);
				return new WebResourceResponse(mime, null, asset);
			}
			// URLs with a query are kept apart, under the dynamic cache path.
			File file = new File(uri.getQuery() == null ? mBuilder.mCachePath : mBuilder.mDynamicCachePath, key(url));
			if (file.isFile()) {
				log("disk " + url);
				return new WebResourceResponse(mime, null, new FileInputStream(file));
			}
			byte[] data = fetch(url);
			if (data == null) {
				return null;
			}
			store(file, data);
			log("fetched " + url);
			return new WebResourceResponse(mime, null, new ByteArrayInputStream(data));
		} catch (IOException e) {
			log("failed " + url + ": " + e);
			return null;
		}
	}

	private void listAssets(String dir) {
		try {
			for (String name : mBuilder.mContext.getAssets().list(dir)) {
				String path = dir + "/" + name;
				String[] children = mBuilder.mContext.getAssets().list(path);
				if (children != null && children.length > 0) {
					listAssets(path);
				} else {
					mAssets.add(path);
				}
			}
		} catch (IOException e) {
			log("no assets in " + dir);
		}
	}

	private InputStream openAsset(String path, String name) throws IOException {
		for (String asset : mAssets) {
			if (mBuilder.mAssetsSuffixMod ? asset.endsWith("/" + name) : asset.equals(mBuilder.mAssetsDir + path)) {
				return mBuilder.mContext.getAssets().open(asset);
			}
		}
		return null;
	}

	private byte[] fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout((int) (mBuilder.mConnectTimeoutSecond * 1000));
		connection.setReadTimeout((int) (mBuilder.mReadTimeoutSecond * 1000));
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			}
		} finally {
			connection.disconnect();
		}
	}

	// Writes through a temporary file, then deletes the oldest files while the folder is over size.
	private synchronized void store(File file, byte[] data) throws IOException {
		File dir = file.getParentFile();
		dir.mkdirs();
		File temp = new File(dir, file.getName() + ".tmp");
		try (FileOutputStream out = new FileOutputStream(temp)) {
			out.write(data);
		}
		if (!temp.renameTo(file)) {
			temp.delete();
		}
		File[] files = dir.listFiles();
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		for (int i = 0; total > mBuilder.mCacheSize && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private static String key(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void log(String message) {
		if (mBuilder.mDebug) {
			Log.d(TAG, message);
		}
	}

	public static class Builder {
		final Context mContext;
		File mCachePath;
		File mDynamicCachePath;
		long mCacheSize = 100 * 1024 * 1024;
		long mConnectTimeoutSecond = 20;
		long mReadTimeoutSecond = 20;
		CacheExtensionConfig mCacheExtensionConfig = new CacheExtensionConfig();
		String mAssetsDir;
		boolean mAssetsSuffixMod;
		boolean mDebug;
		ResourceInterceptor mResourceInterceptor;

		public Builder(Context context) {
			mContext = context;
			mCachePath = new File(context.getCacheDir(), "webviewcache");
			mDynamicCachePath = new File(context.getCacheDir(), "webviewdynamiccache");
		}

		public Builder setCachePath(File path) {
			mCachePath = path;
			return this;
		}

		public Builder setDynamicCachePath(File path) {
			mDynamicCachePath = path;
			return this;
		}

		public Builder setCacheSize(long size) {
			mCacheSize = size;
			return this;
		}

		public Builder setConnectTimeoutSecond(long seconds) {
			mConnectTimeoutSecond = seconds;
			return this;
		}

		public Builder setReadTimeoutSecond(long seconds) {
			mReadTimeoutSecond = seconds;
			return this;
		}

		public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
			mCacheExtensionConfig = config;
			return this;
		}

		public Builder setAssetsDir(String dir) {
			mAssetsDir = dir;
			return this;
		}

		public Builder isAssetsSuffixMod(boolean suffixMod) {
			mAssetsSuffixMod = suffixMod;
			return this;
		}

		public Builder setDebug(boolean debug) {
			mDebug = debug;
			return this;
		}

		public Builder setResourceInterceptor(ResourceInterceptor interceptor) {
			mResourceInterceptor = interceptor;
			return this;
		}
	}
}
