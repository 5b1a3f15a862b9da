/*
 * A base activity that runs a set of integrity checks once, on creation, and closes the app when
 * one fails. Each check is gated by a MorningSDK flag. Some checks only load a native library,
 * while others inspect package data and call applicationExit when they return true. The Magisk
 * query needs the IsolatedService binder, so it is also retried from the connection callback once
 * the binding made in onStart completes. Every securityCheck call ends by rotating the stored
 * token.
 */
package com.teldatec.security

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

abstract class MorningSDKActivity : AppCompatActivity() {

    private var strSIGNATURE = ""
    /**
     * Makes the full check list run once per activity instance. Later securityCheck calls only
     * refresh the token.
     */
    private var bIsSecurityCheck = false
    private var LOG_TAG = "MorningSDKActivity"
    private var bServiceBound = false
    private var serviceBinder: IIsolatedService? = null
    private lateinit var mContext: Context


    /**
     * Loads the library that implements isApkTampered each time an instance is constructed, before
     * onCreate runs.
     */
    init {
        System.loadLibrary("detecttamper")
    }

    external fun isApkTampered(apkPath: String): Boolean

    private val mIsolatedServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            serviceBinder = IIsolatedService.Stub.asInterface(iBinder)
            bServiceBound = true
            // The binder becomes usable only in this callback, so the Magisk query is repeated
            // here. The call in securityCheck is a no-op while unbound.
            if (MorningSDK().isMagiskHideProtectEnabled()) {
                detectMagiskHideInit()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            bServiceBound = false
        }
    }

    // request a new security token and store it
    fun requestSecurityToken() {
        // The stored token is passed to requestToken, and the result overwrites it under the same
        // "token" key.
        val old_token = MorningSDK().readString("token")
        val new_token = MorningSDK().requestToken(old_token)
        MorningSDK().writeString("token", new_token)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before securityCheck, because getKeyHash, verifyGoogleInstaller and
        // checkDebuggable read this lateinit field.
        mContext = this
        //Morning Init
        if (MorningSDK().isScreenProtectEnabled())
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        securityCheck()
    }

    fun securityCheck() {

        if (bIsSecurityCheck) {
            requestSecurityToken()
            return
        } else {
            bIsSecurityCheck = true
        }

        // The Frida and debugger steps only load a native library here, and no result from them is
        // checked in this method.
        if (MorningSDK().isFridaProtectEnabled()) {
            detectFridaInit()
        }
        if (MorningSDK().isMagiskHideProtectEnabled()) {
            detectMagiskHideInit()
        }
        if (MorningSDK().isDebuggerProtectEnabled()) {
            detectDebuggerInit()
        }
        if (MorningSDK().isTamperProtectEnabled()) {
            detectTamperInit()
        }
        if (MorningSDK().isRootingCheckEnabled()) {
            // Each check below returns true on failure, so true leads to applicationExit.
            if (checkRooting()) {
                applicationExit()
            }
        }
        if (MorningSDK().isSignatureVerifyEnabled()) {
            if (checkAppSignature())
                applicationExit()
        }
        if (MorningSDK().isMarketVerifyEnabled()) {
            if (verifyGoogleInstaller())
                applicationExit()
        }
        if (MorningSDK().isDebuggableProtectEnabled()) {
            if (checkDebuggable())
                applicationExit()
        }

        requestSecurityToken()
    }

    fun detectFridaInit() {
        // abi is the device's preferred ABI. For example, an "x86" device falls to the else
        // branch, logs a warning and skips the library.
        when (abi) {
            "armeabi-v7a", "arm64-v8a", "x86_64" -> System.loadLibrary("detectfrida")
            else -> {
                Log.w(
                        LOG_TAG,
                        "This platform is not supported by detectfrida function.[$abi]"
                )
                return
            }
        }
    }

    /**
     * Open so that subclasses can override which ABI is tested.
     */
    open val abi: String
        get() {
            val abi_list = Build.SUPPORTED_ABIS
            return abi_list[0]
        }


    // Asks the isolated service whether Magisk is present.
    fun detectMagiskHideInit() {
        // The service is bound in onStart, after onCreate, and binding completes asynchronously.
        // So during the first securityCheck this flag is false, and the query runs once the
        // service connects.
        if (bServiceBound) {
            try {
                // bServiceBound is set only after serviceBinder has been assigned, so the !! holds
                // while the flag is true.
                if (serviceBinder!!.isMagiskPresent) {
                    applicationExit()
                }
            } catch (e: RemoteException) {
                // A RemoteException, for instance when the service process dies, is logged, and
                // the app keeps running.
                e.printStackTrace()
            }

        }
    }

    override fun onStart() {
        super.onStart()
        val myIntent = Intent(
            this, IsolatedService::class.java
        )
        // The binding is made through applicationContext, so onStop must unbind through that same
        // context.
        applicationContext.bindService(myIntent, mIsolatedServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // Each start binds again, so each stop unbinds.
        applicationContext.unbindService(mIsolatedServiceConnection)
        // Cleared by hand because onServiceDisconnected is not called on a normal unbind.
        bServiceBound = false
        super.onStop()
    }

    fun detectDebuggerInit() {
        System.loadLibrary("detectdebugger")
    }

    fun detectTamperInit() {
        try {
            val appInfo = packageManager.getApplicationInfo(
                applicationContext.applicationInfo.packageName, 0
            )
            // publicSourceDir is the path of the installed APK file that the native tamper check
            // reads.
            val app_path = appInfo.publicSourceDir
            if (isApkTampered(app_path))
                applicationExit()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }


    fun applicationExit() {
        // finishAffinity closes this task's activities before processExit is called.
        this.finishAffinity()
        this.finish()
        MorningSDK().processExit()
    }

    fun checkRooting(): Boolean {
        return RootUtil.isDeviceRooted()
    }


    // returns true when the app signature does not match the configured one
    fun checkAppSignature(): Boolean {
        // Below API 24 (N) the check is skipped and reports no mismatch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            strSIGNATURE = MorningSDK().getAppSignature()

            // When getAppSignature returns this fixed string, the signature counts as not
            // initialized, and the check passes after an info log.
            if (strSIGNATURE == "XXXXXXXXXXXXXXXXXXXXXXXXXXXX") {
                LogUtil.addLog(LogUtil.LEVEL_INFO, LOG_TAG, "AppSignature is not initialization!")
                return false
            }

            // getKeyHash can return null, and null never equals a String, so a failed lookup
            // counts as a mismatch and exits.
            return strSIGNATURE != getKeyHash()
        }

        return false
    }

    /**
     * Hashes only the first signature, because the loop returns on its first pass unless SHA is
     * unavailable. The 20-byte SHA-1 digest becomes 28 Base64 characters with NO_WRAP. Any other
     * exception yields null.
     */
    fun getKeyHash(): String? {
        try {
            val info = mContext.packageManager.getPackageInfo(
                mContext.packageName,
                PackageManager.GET_SIGNATURES
            )
                ?: return null

            val signatures: Array<Signature> = info.signatures ?: return null
            val length = signatures.size

            for (i in 0 until length) {
                val signature: Signature = signatures[i]
                try {
                    val md = MessageDigest.getInstance("SHA")

                    var signature_bytes: ByteArray? = null
                    signature_bytes = signature.toByteArray()
                    md.update(signature_bytes)

                    return Base64.encodeToString(md.digest(), Base64.NO_WRAP)
                } catch (ignore: NoSuchAlgorithmException) {
                }

            }
        } catch (ignore: Exception) {
        }

        return null
    }

    fun verifyGoogleInstaller(): Boolean {
        // Returns true, meaning failure, when the installer is null or its package name doesn't
        // start with com.android.vending.
        val installerPackageName = mContext.packageManager.getInstallerPackageName(mContext.packageName)
        if (installerPackageName != null && installerPackageName.startsWith("com.android.vending"))
            return false
        return true
    }

    fun checkDebuggable(): Boolean {
        // Infix and binds tighter than !=, so the flag bit is masked first and then compared with
        // zero.
        return mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

}
