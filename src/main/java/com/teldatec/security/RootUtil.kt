package com.teldatec.security

import android.os.Build
import java.io.File

/** Looks for the usual signs of a rooted device: test-keys builds and su binaries. */
object RootUtil {
    private val suPaths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    )

    @JvmStatic
    fun isDeviceRooted(): Boolean {
        val tags = Build.TAGS
        return (tags != null && tags.contains("test-keys")) || suPaths.any { File(it).exists() }
    }
}
