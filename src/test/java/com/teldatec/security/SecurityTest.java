/*
 * Checks two guards in MorningActivity. The market check finishes the activity and kills the
 * process unless the installer is the Play Store package. The tamper check, isApkTampered, tells
 * an APK file as written from one with a byte changed.
 */
package com.teldatec.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.teldatec.game.Driver;
import com.teldatec.game.activity.MorningActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void marketCheckEndsAnAppNotInstalledByThePlayStore() {
		// The Driver is only constructed here, and the instance is not kept.
		new Driver(System.out);
		new MorningSDK().setMarketVerifyEnable(true);
		try {
			MorningActivity activity = Robolectric.buildActivity(MorningActivity.class).setup().get();
			assertTrue(activity.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));

			// Clears the first launch's kill, so the next assertion sees only the second launch.
			ShadowProcess.clearKilledProcesses();
			String app = RuntimeEnvironment.getApplication().getPackageName();
			// com.android.vending is the Play Store's package name.
			RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(app, "com.android.vending");
			activity = Robolectric.buildActivity(MorningActivity.class).setup().get();
			assertFalse(activity.isFinishing());
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			// Turns the check off even if an assertion fails, so later tests do not run with it
			// on.
			new MorningSDK().setMarketVerifyEnable(false);
		}
	}

	@Test
	public void tamperCheckFindsAChangedApk() throws Exception {
		File apk = folder.newFile("app.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
			// The entry is compressed, so changing one byte corrupts the deflated data.
			zip.write("the app's code, long enough to be deflated: aaaaaaaaaaaaaaaaaaaaaaaa".getBytes());
			zip.closeEntry();
		}
		// The activity is built without setup, because only isApkTampered is called.
		MorningActivity activity = Robolectric.buildActivity(MorningActivity.class).get();
		assertFalse(activity.isApkTampered(apk.getPath()));

		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.seek(40);
			// read advances the pointer, so the write lands at offset 41, after the 30-byte local
			// header and the 11-byte name "classes.dex". That is the first byte of compressed
			// data, and it receives byte 40 XOR 0x55.
			file.write(file.read() ^ 0x55);
		}
		assertTrue(activity.isApkTampered(apk.getPath()));
	}
}
