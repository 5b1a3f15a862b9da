/*
 * Holds the JNI entry for the native Magisk check and loads its library when the object is first
 * accessed.
 */
package com.teldatec.security

internal object Native {

    init {
        System.loadLibrary("detectmagiskhide")
    }

    external fun isMagiskPresentNative(): Boolean

}
