/*
 * Feeds MorningSDK.setLicense licence texts and checks whether it kills the process. A licence
 * names the app IDs it allows, and a process kill records that the licence failed.
 */
package com.teldatec.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.teldatec.game.MorningApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/**
	 * The key part and the data part, each ended with "_END_", in that order.
	 */
	private static final String LICENSE = MorningApplication.license_key_data + "_END_" + MorningApplication.license_data + "_END_";

	@Test
	public void licenceHoldsOnlyForListedAppIds() {
		// The app itself started under its licence.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// The ID list names only another app, so the licence does not hold for this one.
		new MorningSDK().setLicense(RuntimeEnvironment.getApplication(), LICENSE, "other.app.example\n");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void licenceWithoutItsDataPartDoesNotHold() {
		// Only the key part is given, while the ID list names this app.
		new MorningSDK().setLicense(RuntimeEnvironment.getApplication(), MorningApplication.license_key_data + "_END_",
				RuntimeEnvironment.getApplication().getPackageName() + "\n");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
