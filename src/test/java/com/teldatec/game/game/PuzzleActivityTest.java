package com.teldatec.game.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;

import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.activity.InterstitialActivity;
import com.teldatec.game.activity.MainActivity;
import com.teldatec.game.network.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;

/** The puzzle, started as the menu starts it, played by dragging pieces at screen coordinates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzleActivityTest {
	private Driver driver;
	private PuzzleActivity puzzle;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		driver = new Driver(new PrintStream(log, true));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainApplication.SetAppID("classic");
		MainApplication.SetNetworkMode(0);
		MainApplication.SetInterstitialShow(false);
		MainApplication.mProfile = new Profile();
		MorningApplication.SetTestMode(false);
		PreferenceManager.getDefaultSharedPreferences(driver.app()).edit().clear().commit();
	}

	// A 3x3 puzzle on an asset picture, with the menu's extras; the wait screen lasts about 5 s
	private void start() {
		Intent intent = new Intent(driver.app(), PuzzleActivity.class).putExtra("assetName", "picture1.png")
				.putExtra("assetIndex", "0").putExtra("level", "3").putExtra("hint", "1").putExtra("snapshot", "no")
				.putExtra("interstitial_type", "applovin").putExtra("interstitial_unit_id", "")
				.putExtra("banner_type", "applovin").putExtra("banner_unit_id", "")
				.putExtra("native_type", "applovin").putExtra("native_unit_id", "");
		puzzle = (PuzzleActivity) driver.start(intent);
		waitForStart();
	}

	// The start timer runs on real time: wait until it has started the game (slower under load)
	private void waitForStart() {
		for (int i = 0; i < 40 && !(boolean) ReflectionHelpers.getField(puzzle, "bIsGameStart"); i++) {
			driver.waitFor(500);
		}
		driver.waitFor(1000);
	}

	private ArrayList<PuzzlePiece> pieces() {
		return ReflectionHelpers.getField(puzzle, "pieces");
	}

	private long score() {
		return ReflectionHelpers.getField(puzzle, "nGameScore");
	}

	// Drags a tray piece by a point near its top left corner to where that point lies when the piece is in place
	private void place(PuzzlePiece piece) {
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) piece.getLayoutParams();
		driver.touch(at.leftMargin + 30, at.topMargin + 30, 360, 400, piece.xCoord + 30, piece.yCoord + 30);
		driver.waitFor(300);
	}

	@Test
	public void everyPiecePlacedEndsTheGameWithTheGameOverScreen() {
		start();
		assertEquals(9, pieces().size());
		for (int i = 0; i < 9; i++) {
			PuzzlePiece piece = null;
			for (PuzzlePiece p : pieces()) {
				if (p.canMove && p.getParent() != null) {
					piece = p;
					break;
				}
			}
			assertNotNull("a piece in the tray", piece);
			place(piece);
			assertFalse("snapped", piece.canMove);
		}
		driver.waitFor(6000);
		assertTrue(puzzle.bIsGameOver);
		assertNotNull(driver.find("Retry"));
		assertNotNull(driver.find("Close"));
		assertNotNull(driver.find("Share"));

		// Share: the editor hands the image back, then the system chooser opens on it; the app's
		// own folder needs no storage permission
		driver.click("Share");
		driver.waitFor(500);
		assertTrue(log.toString(), log.toString().contains("act=android.intent.action.CHOOSER"));
		assertEquals(puzzle, driver.top());

		// Retry: a new round on a fresh tray with score 0
		driver.click("Retry");
		waitForStart();
		assertFalse(puzzle.bIsGameOver);
		assertEquals(0, score());
		assertEquals(9, pieces().size());
		for (PuzzlePiece p : pieces()) {
			assertTrue(p.canMove);
		}
		assertNull(driver.find("Retry"));
	}

	@Test
	public void bubbleItemsSpendOneAndBonusDoublesAPlacedPiecesPoints() {
		MainApplication.SetAppID("bubble");
		MainApplication.SetStoreBuild(false);
		start();
		// no items bought: each count starts at the level
		assertEquals(3, (int) ReflectionHelpers.getField(puzzle, "nBonusCount"));
		// each tray piece that carries an item shows its bubble from the start
		for (PuzzlePiece p : pieces()) {
			if (p.getParent() != null && p.itemID != 0) {
				assertNotNull(p.mBubble.getParent());
			}
		}
		PuzzlePiece piece = null;
		for (PuzzlePiece p : pieces()) {
			if (p.canMove && p.getParent() != null && p.itemID < 13) {
				piece = p;
				break;
			}
		}
		int item = piece.itemID;
		driver.click("Bonus");
		assertEquals(2, (int) ReflectionHelpers.getField(puzzle, "nBonusCount"));
		long before = score();
		place(piece);
		assertEquals(before + 2 * (110 + 10 * item), score());
		// the piece's item is taken: its bubble rises and leaves the board
		driver.waitFor(1500);
		assertEquals(null, piece.mBubble.getParent());

		driver.click("Hint");
		assertEquals(2, (int) ReflectionHelpers.getField(puzzle, "nHintCount"));
		// a tap focuses a tray piece (on the focus timer and the tray's refresh timer, both on real
		// time), which Auto then places; a try that the timers overtake gives the item back
		for (int attempt = 0; attempt < 5 && (int) ReflectionHelpers.getField(puzzle, "nAutoCount") == 3; attempt++) {
			for (PuzzlePiece p : pieces()) {
				RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) p.getLayoutParams();
				if (p.canMove && p.getParent() != null && !p.bIsFree && at.topMargin > 800) {
					driver.touch(at.leftMargin + 30, at.topMargin + 30);
					for (int i = 0; i < 20 && !p.bIsFocus; i++) {
						driver.waitFor(100);
					}
					if (p.bIsFocus) {
						break;
					}
				}
			}
			driver.click("Auto");
		}
		assertEquals(2, (int) ReflectionHelpers.getField(puzzle, "nAutoCount"));
		PuzzlePiece auto = ReflectionHelpers.getField(puzzle, "autoPiece");
		assertFalse(auto.canMove);
		// the Auto piece's random action may have added a slow timer
		int slow = ReflectionHelpers.getField(puzzle, "nSlowTimerCount");
		driver.click("Slowtimer");
		assertEquals(slow - 1, (int) ReflectionHelpers.getField(puzzle, "nSlowTimerCount"));
		assertTrue((boolean) ReflectionHelpers.getField(puzzle, "bSlowTimer"));

		// sound is on by default: the music plays, and the Sound button stops it
		assertTrue((boolean) ReflectionHelpers.getField(puzzle, "bPlay"));
		driver.click("Sound");
		driver.waitFor(1500);
		assertFalse((boolean) ReflectionHelpers.getField(puzzle, "bPlay"));
		driver.click("Sound");
		driver.waitFor(1500);
		assertTrue((boolean) ReflectionHelpers.getField(puzzle, "bPlay"));
	}

	// The menu's first picture, tapped as a user starts a puzzle
	private void startFromMenu() {
		((GridView) driver.find("grid")).performItemClick(null, 0, 0);
		driver.settle();
		puzzle = (PuzzleActivity) driver.top();
		waitForStart();
	}

	@Test
	public void aSavedGameLoadsBackWithItsPlacedPiecesAndScore() throws Exception {
		driver.launchOnline();
		driver.signIn();
		startFromMenu();
		for (int i = 0; i < 2; i++) {
			for (PuzzlePiece p : pieces()) {
				if (p.canMove && p.getParent() != null) {
					place(p);
					break;
				}
			}
		}
		driver.click("Save1");
		driver.waitFor(2000);
		driver.back();
		driver.click("Yes");
		assertTrue(driver.top() instanceof MainActivity);

		// a new puzzle; Load picks the save, and the menu opens the puzzle again on it
		startFromMenu();
		driver.click("Load1");
		ListView list = (ListView) ((ViewGroup) driver.top().findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, 0, 0);
		driver.settle();
		assertTrue(puzzle.isFinishing());
		puzzle = (PuzzleActivity) driver.top();
		assertEquals("yes", puzzle.getIntent().getStringExtra("snapshot"));
		driver.waitFor(3000);
		assertEquals(400, score());
		assertNull(driver.find("progressBitmap"));
		int placed = 0;
		for (PuzzlePiece p : pieces()) {
			placed += p.canMove ? 0 : 1;
		}
		assertEquals(2, placed);
	}

	// Retry's interstitial online: with no network ad loaded, the app's own one opens
	@Test
	public void onlineWithNoNetworkAdTheOwnInterstitialShows() {
		start();
		MainApplication.SetNetworkMode(1);
		ReflectionHelpers.callInstanceMethod(puzzle, "showInterstitial");
		driver.settle();
		assertTrue(driver.top() instanceof InterstitialActivity);

		// closed as a user leaves, so its sound timer plays no more
		driver.back();
		driver.back();
		driver.click("Yes");
		assertTrue(puzzle.isDestroyed());
	}

	// Once the puzzle is closed, its in-house banner is no longer rebuilt every 30 s
	@Test
	public void theBannerReloadEndsWithThePuzzle() {
		start();
		driver.back();
		driver.click("Yes");
		assertTrue(puzzle.isDestroyed());
		Object banner = ReflectionHelpers.getField(puzzle, "btnBanner");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertSame(banner, ReflectionHelpers.getField(puzzle, "btnBanner"));
	}

	@Test
	public void aSaveWithoutSignInClosesItsWaitDialogAndStopsChecking() throws Exception {
		// test mode writes the activity's log lines, among them each wait check's
		MorningApplication.SetTestMode(true);
		driver.launchOnline();
		startFromMenu();
		driver.click("Save1");
		driver.waitFor(2000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		long checks = ShadowLog.getLogsForTag("PuzzleActivity").stream().filter(l -> l.msg.contains("checkDialogWait")).count();
		driver.waitFor(2000);
		assertEquals(checks, ShadowLog.getLogsForTag("PuzzleActivity").stream().filter(l -> l.msg.contains("checkDialogWait")).count());

		driver.back();
		driver.click("Yes");
		MorningApplication.SetTestMode(false);
	}
}
