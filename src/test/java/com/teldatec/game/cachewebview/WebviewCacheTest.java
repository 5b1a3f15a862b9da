package com.teldatec.game.cachewebview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebviewCacheTest {
	@Test
	public void cachedExtensionIsFetchedOnceThenServedFromDisk() throws Exception {
		byte[] body = "{\"a\":1}".getBytes();
		AtomicInteger fetches = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			fetches.incrementAndGet();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			File cache = new File(app.getCacheDir(), "morningcache");
			// The extension setting of MorningApplication.InitWebview: json added, swf removed.
			WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(app);
			builder.setCachePath(cache)
					.setCacheExtensionConfig(new CacheExtensionConfig().addExtension("json").removeExtension("swf"));
			WebViewCacheInterceptorInst inst = WebViewCacheInterceptorInst.getInstance();
			inst.init(builder);
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

			assertArrayEquals(body, inst.interceptRequest(base + "data.json").getData().readAllBytes());
			assertArrayEquals(body, inst.interceptRequest(base + "data.json").getData().readAllBytes());
			assertEquals(1, fetches.get());
			assertEquals(1, cache.list().length);

			assertNull(inst.interceptRequest(base + "movie.swf"));
			assertNull(inst.interceptRequest(base + "page"));
			assertEquals(1, fetches.get());
		} finally {
			server.stop(0);
		}
	}
}
