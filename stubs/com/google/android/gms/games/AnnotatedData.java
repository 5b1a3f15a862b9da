// Stand-in for Play Games' AnnotatedData (play-services-games, not served here): a loaded result.
package com.google.android.gms.games;

public class AnnotatedData<T> {
	private final T mData;

	AnnotatedData(T data) {
		mData = data;
	}

	public T get() {
		return mData;
	}
}
