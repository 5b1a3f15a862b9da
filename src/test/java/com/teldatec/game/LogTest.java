/*
 * Checks the two logs that MorningApplication keeps while a push is handled. With extended logging
 * on, lines go to a dated file in the driver's log folder. With remote logging on, they go under
 * /log of the database. Each test switches one mode on, pushes a message through the driver and
 * reads the result back.
 */
package com.teldatec.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The file log and the remote log of MorningApplication.WriteLog, written during a push. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {
	/**
	 * Captures everything the driver prints, so the remote test can search the dump of /log in it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Driver driver;

	@Before
	public void setUp() {
		driver = new Driver(new PrintStream(out, true));
		MainApplication.SetStartUpMode(1);
		MorningApplication.SetTestMode(true);
	}

	@After
	public void tearDown() {
		// The modes are static settings, so each is switched off again for the tests that follow.
		MorningApplication.SetTestMode(false);
		MorningApplication.SetLoggingExMode(false);
		MorningApplication.SetRemoteLoggingMode(false);
	}

	@Test
	public void extendedLoggingWritesTheDatedFile() throws Exception {
		MorningApplication.SetLoggingExMode(true);
		shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		driver.push("Hello", "World");

		// Rebuilds the file name the test expects: MJP_, then the day as yyyyMMdd, an underscore,
		// the process id and .log; Locale.US keeps the digits ASCII.
		String name = "MJP_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_" + android.os.Process.myPid() + ".log";
		String lines = new String(Files.readAllBytes(new File(driver.logFolder(), name).toPath()));
		assertTrue(lines, lines.contains("MyFirebaseMessagingService INFO notification MyFirebase onMessageReceived Start\n"));
		assertTrue(lines, lines.contains("MyFirebaseMessagingService INFO notification MyFirebase notify\n"));
	}

	@Test
	public void remoteLoggingWritesUnderLog() {
		MorningApplication.SetRemoteLoggingMode(true);
		MainApplication.InitFirebaseApp();
		assertTrue(MorningApplication.IsFirebaseInit());

		driver.push("Hello", "World");

		driver.db("/log");
		assertTrue(out.toString(), out.toString().contains("\"logdata\": \"MyFirebaseMessagingService : MyFirebase onMessageReceived Start\""));
	}
}
