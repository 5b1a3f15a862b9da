// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads): the served ads-lite 19.0.1
// lacks the newer API the code calls and play-services-ads 25.5.0 needs the unserved ads-api;
// the error a failed load reports.
package com.google.android.gms.ads;

public final class LoadAdError {
	private final int code;
	private final String message;

	public LoadAdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code + " " + message;
	}
}
