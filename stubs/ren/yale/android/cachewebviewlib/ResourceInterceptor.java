// Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib, not served here):
// the check that decides, per URL, whether the web-view cache may handle a resource.
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
	boolean interceptor(String url);
}
