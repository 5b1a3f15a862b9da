package com.teldatec.security

import android.content.Context
import android.os.Process

/**
 * Entry point of the security SDK. The switches are shared by every MorningSDK() instance: the
 * application sets them once and MorningSDKActivity reads them through new instances.
 */
class MorningSDK {

    /**
     * The licence holds for an app whose package name is one of the listed ids (one a line). The
     * key and data parts travel as given; where the licence does not hold, the app is ended.
     */
    fun setLicense(context: Context, license: String, appIds: String) {
        mContext = context.applicationContext ?: context
        val parts = license.split("_END_")
        val listed = appIds.split("\n").map { it.trim() }.filter { it.isNotEmpty() }
        if (parts.size < 3 || parts[0].isEmpty() || parts[1].isEmpty() || context.packageName !in listed) {
            LogUtil.addLog(LogUtil.LEVEL_ERROR, "MorningSDK", "License is not valid for " + context.packageName)
            processExit()
        }
    }

    fun setScreenProtectEnable(enable: Boolean) { screenProtect = enable }
    fun isScreenProtectEnabled(): Boolean = screenProtect
    fun setRootingCheckEnable(enable: Boolean) { rootingCheck = enable }
    fun isRootingCheckEnabled(): Boolean = rootingCheck
    fun setSignatureVerifyEnable(enable: Boolean) { signatureVerify = enable }
    fun isSignatureVerifyEnabled(): Boolean = signatureVerify
    fun setFridaProtectEnable(enable: Boolean) { fridaProtect = enable }
    fun isFridaProtectEnabled(): Boolean = fridaProtect
    fun setMagiskHideProtectEnable(enable: Boolean) { magiskHideProtect = enable }
    fun isMagiskHideProtectEnabled(): Boolean = magiskHideProtect
    fun setTamperProtectEnable(enable: Boolean) { tamperProtect = enable }
    fun isTamperProtectEnabled(): Boolean = tamperProtect
    fun setDebuggerProtectEnable(enable: Boolean) { debuggerProtect = enable }
    fun isDebuggerProtectEnabled(): Boolean = debuggerProtect
    fun setMarketVerifyEnable(enable: Boolean) { marketVerify = enable }
    fun isMarketVerifyEnabled(): Boolean = marketVerify
    fun setDebuggableProtectEnable(enable: Boolean) { debuggableProtect = enable }
    fun isDebuggableProtectEnabled(): Boolean = debuggableProtect

    /** The signature's key hash that checkAppSignature compares; the placeholder until configured. */
    fun getAppSignature(): String = appSignature

    /** Values kept across runs, in the SDK's own preferences. */
    fun readString(key: String): String =
        mContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(key, "") ?: ""

    fun writeString(key: String, value: String) {
        mContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }

    external fun requestToken(input: String): String

    /** Ends the process the Android way. */
    fun processExit() {
        Process.killProcess(Process.myPid())
    }

    companion object {
        private const val PREFS = "MorningSDK"
        private var mContext: Context? = null
        private var screenProtect = false
        private var rootingCheck = false
        private var signatureVerify = false
        private var fridaProtect = false
        private var magiskHideProtect = false
        private var tamperProtect = false
        private var debuggerProtect = false
        private var marketVerify = false
        private var debuggableProtect = false
        var appSignature = "XXXXXXXXXXXXXXXXXXXXXXXXXXXX"

        init {
            System.loadLibrary("morning")
        }
    }
}
