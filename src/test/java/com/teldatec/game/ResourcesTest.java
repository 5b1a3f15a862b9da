/*
 * Inflates the splash layout under a bare Application. It checks that two ids keep fixed numeric
 * values and that the views found by id have the expected widget types.
 */
package com.teldatec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
	@Test
	public void splashLayoutInflatesWithPinnedIds() {
		// If either id gets a different number, these equality checks fail.
		assertEquals(0x7f0a0236, R.id.teldatec);
		assertEquals(0x7f0d0038, R.layout.activity_splash);
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_splash, null);
		assertTrue(root.findViewById(R.id.teldatec) instanceof TextView);
		assertTrue(root.findViewById(R.id.layout) instanceof RelativeLayout);
	}
}
