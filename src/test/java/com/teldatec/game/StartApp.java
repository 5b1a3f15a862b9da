package com.teldatec.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import com.teldatec.game.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (scripts/start.sh): runs the app from the manifest's launcher and reads
 * commands, one a line, from standard input or the file named by -Dcommands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void run() throws Exception {
		Driver driver = new Driver(System.out);
		prepare(driver);
		driver.launch();
		String file = System.getProperty("commands", "");
		try (BufferedReader in = new BufferedReader(file.isEmpty()
				? new InputStreamReader(System.in) : new FileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("> " + line);
				try {
					if (!driver.run(line)) {
						break;
					}
				} catch (Exception e) {
					System.out.println("failed: " + e);
				}
			}
		}
	}

	/**
	 * Online mode (-Donline=true) uses the local server; otherwise no network is connected.
	 * -Dmodes=test,loggingex,remotelogging turns on those settings of MorningApplication; the
	 * storage permission of the file log is granted, as a user allows it. -Dlocale=ko-rKR sets the
	 * device's locale and with it the default locale, as Robolectric's qualifiers do.
	 */
	static void prepare(Driver driver) throws Exception {
		if (!System.getProperty("locale", "").isEmpty()) {
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("locale"));
		}
		MainApplication.SetAppID(System.getProperty("flavour", MainApplication.GetAppID()));
		List<String> modes = Arrays.asList(System.getProperty("modes", "").split(","));
		MorningApplication.SetTestMode(modes.contains("test"));
		MorningApplication.SetLoggingExMode(modes.contains("loggingex"));
		MorningApplication.SetRemoteLoggingMode(modes.contains("remotelogging"));
		shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Robolectric's media player plays only sources it is told about: each sound lasts 1 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (Boolean.getBoolean("online")) {
			SplashActivity.mProbeURL = LocalServer.start();
		} else {
			ConnectivityManager manager = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(manager).setActiveNetworkInfo(null);
		}
	}
}
