package com.teldatec.game.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.teldatec.game.MorningApplication;
import com.teldatec.game.cachewebview.WebviewActivity;
import com.teldatec.security.MorningSDKActivity;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Base for game activities. In no-store mode it also drives the in-app update check on activity
 * result and on resume.
 */
public class MorningActivity extends MorningSDKActivity
{
    private final Random mRandom = new SecureRandom();
    /**
     * Most recently created or resumed instance, set in onCreate and onResume and cleared when it
     * is destroyed. openURL depends on it, so it stays null until some MorningActivity has been
     * created.
     */
    private static MorningActivity mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check if the update was successful.
        if(MorningApplication.IsNoStoreMode()) {
            MorningApplication.WriteLog("INFO", "MorningActivity", "AppUpdate", "onActivityResult");
            // Only results carrying request code 3000 are handled as the update flow; other codes
            // pass through untouched.
            if (requestCode == 3000) {
                if (resultCode != RESULT_OK) {
                    MorningApplication.WriteLog("ERROR", "MorningActivity", "AppUpdate", "Update flow failed! Result code: " + resultCode);
                    MorningApplication.WriteLog("INFO", "MorningActivity", "AppUpdate", "onActivityResult AppUpdateStart");
                    // If the update is cancelled or fails,
                    // request to start the update again.
                    MorningApplication.AppUpdateStart(this);
                } else
                    MorningApplication.WriteLog("INFO", "MorningActivity", "AppUpdate", "onActivityResult AppUpdateEnd");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;

        if(MorningApplication.IsNoStoreMode()) {
            // Checks that the update is not stalled during 'onResume()'.
            MorningApplication.AppUpdateResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    @Override
    public  String getAbi() {
        // The first entry is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static void openURL(String url) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        // The address travels to the webview in the "url" extra.
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

        MorningApplication.WriteLog("INFO", "MorningActivity","webview","openURL");
    }
}
