/*
 * A level filter over Android Log. A message prints only when its level is nonzero and no higher
 * than mLogLevel, which starts at LEVEL_ERROR.
 */
package com.teldatec.security

import android.util.Log

internal object LogUtil {

    private val LEVEL_NONE = 0
    val LEVEL_ERROR = 1
    private val LEVEL_WARN = 2
    val LEVEL_INFO = 3
    private val LEVEL_DEBUG = 4

    private var mLogLevel = LEVEL_ERROR


    fun addLog(level: Int, tag: String, log: String) {
        // With mLogLevel at 1, only LEVEL_ERROR (1) passes, and LEVEL_INFO (3) is dropped. Warn,
        // info and debug all go to Log.d despite their prefixes.
        if (mLogLevel >= level && level != LEVEL_NONE) {
            if (level == LEVEL_ERROR) Log.e(tag, "[ERROR]$log")
            else if (level == LEVEL_WARN) Log.d(tag, "[WARN]$log")
            else if (level == LEVEL_INFO) Log.d(tag, "[INFO]$log")
            else if (level == LEVEL_DEBUG) Log.d(tag, "[DEBUG]$log")
        }
    }
}
