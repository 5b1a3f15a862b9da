/*
 * A bound service whose binder answers one question: whether Magisk appears present. It first
 * scans this process's mount table for any of the path fragments in blackListedMountPaths. If none
 * matches, it defers to Native.isMagiskPresentNative. A client binds, receives mBinder from
 * onBind, and calls isMagiskPresent across the interface. The answer is computed anew on each
 * call, and no state is kept between calls.
 */
package com.teldatec.security

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class IsolatedService : Service() {

    private val mBinder = object : IIsolatedService.Stub() {
        override fun isMagiskPresent(): Boolean {
            val file = File("/proc/self/mounts")
            var numOfGrep = 0
            try {
                val fis = FileInputStream(file)
                val bufferedReader = BufferedReader(InputStreamReader(fis))
                var line: String? = null
                do {
                    line = bufferedReader.readLine()
                    // Once numOfGrep is nonzero, the next pass takes the else branch and breaks,
                    // so the scan ends just after the first matching line.
                    if (line != null && numOfGrep == 0) {
                        for (path in blackListedMountPaths) {
                            if (line!!.contains(path)) {
                                numOfGrep++
                                break
                            }
                        }
                    } else
                        break
                } while (true)
                bufferedReader.close()
                fis.close()
                // A mount-line match answers true at once. The native check runs only when no line
                // matched.
                return if (numOfGrep > 0) {
                    true
                } else {
                    Native.isMagiskPresentNative()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Reached only after an IOException, for example when the mounts file can't be opened.
            // The result is false and the native check is skipped.
            return false
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    companion object {

        internal val blackListedMountPaths = arrayOf("magisk", "core/mirror", "core/img")
    }
}
