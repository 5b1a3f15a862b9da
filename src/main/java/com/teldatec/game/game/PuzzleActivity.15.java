package com.teldatec.game.game;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

/**
 * Puzzle screen that shows buttons linking to the other puzzle apps, loads item counts from
 * preferences and opens the saved-games picker.
 */
public class PuzzleActivity extends GameActivity {

	private AlertDialog mDialog = null;
	public RelativeLayout layout_2;
	/**
	 * Read as a number by LoadItemCount when the build is not a store build.
	 */
	private String mLevel;

	/**
	 * Item counts filled by LoadItemCount from the item1 to item4 preferences.
	 */
	private int nHintCount = 0;
	private int nAutoCount = 0;
	private int nSlowTimerCount = 0;
	private int nBonusCount = 0;

	private ImageButton btnAppClassic = null;
	private ImageButton btnAppBubble = null;
	private ImageButton btnAppContest = null;
	private ImageButton btnAppStar = null;
	private ImageButton btnAppAnimal = null;


	private void DrawFriend() {

		int nDrawPos = 0;

		// Each button is skipped when its id is this app's own, and nDrawPos advances only for
		// drawn buttons, so the shown buttons fill slots 0, 1, 2 and so on with no gap. The order
		// here sets their left-to-right order.
		if (!MainApplication.IsAppID("classic")) {
			DrawClassicApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("bubble")) {
			DrawBubbleApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("animal")) {
			DrawAnimalApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("star")) {
			DrawStarApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("contest")) {
			DrawContestApp(nDrawPos++);
		}
	}


	/**
	 * Uses the same IsAppID tests as DrawFriend, and nulls each field after removal, so calling it
	 * again, or before DrawFriend, removes nothing.
	 */
	private void RemoveFriend() {

		layout_2 = (RelativeLayout) findViewById(R.id.layout);
		if (!MainApplication.IsAppID("classic") && btnAppClassic != null) {
			layout_2.removeView(btnAppClassic);
			btnAppClassic = null;
		}
		if (!MainApplication.IsAppID("bubble") && btnAppBubble != null) {
			layout_2.removeView(btnAppBubble);
			btnAppBubble = null;
		}
		if (!MainApplication.IsAppID("animal") && btnAppAnimal != null) {
			layout_2.removeView(btnAppAnimal);
			btnAppAnimal = null;
		}
		if (!MainApplication.IsAppID("star") && btnAppStar != null) {
			layout_2.removeView(btnAppStar);
			btnAppStar = null;
		}
		if (!MainApplication.IsAppID("contest") && btnAppContest != null) {
			layout_2.removeView(btnAppContest);
			btnAppContest = null;
		}
	}


	/**
	 * Adds the classic-app button at slot nDrawPos along the bottom of R.id.layout and stores it
	 * in btnAppClassic for RemoveFriend.
	 */
	private void DrawClassicApp(int nDrawPos) {

		btnAppClassic = new ImageButton(this);
		btnAppClassic.setBackgroundColor(Color.TRANSPARENT);
		btnAppClassic.setContentDescription("AppLink1");

		layout_2 = (RelativeLayout)findViewById(R.id.layout);
		layout_2.addView(btnAppClassic);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));

		// Each slot is 150 wide with a 24 gap before it. For nDrawPos 2 the value passed is 150*2
		// + 24*3 = 372.
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));

		// Margins are measured from the top, so the button's top edge is placed a fixed height
		// above the bottom of the system height.
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		// With ads not removed and an app type other than 1, the button sits 250 above the bottom
		// instead of 150, leaving 100 more below it.
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppClassic.setLayoutParams(lp);
		btnAppClassic.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.picturepuzzles");
			// A null launch intent means the package has no launcher entry on this device, so a
			// dialog offers the store instead. Both branches end at the store page.
			if (intent == null) {
				// mDialog holds only the most recent dialog; the button handlers of every dialog
				// dismiss whatever it refers to when they run.
				mDialog = createDialogClassic();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawClassic");
				MorningApplication.OpenStore("com.teldatec.picturepuzzles");
			}
		});
		// The logo is scaled into a new transparent bitmap the size of the button. If GetBitmap
		// returns null, the button stays blank but still takes clicks.
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_classic");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}

		btnAppClassic.setImageBitmap(toucher);
	}

	/**
	 * Same layout as DrawClassicApp, for the bubble app, stored in btnAppBubble.
	 */
	private void DrawBubbleApp(int nDrawPos) {

		btnAppBubble = new ImageButton(this);
		btnAppBubble.setBackgroundColor(Color.TRANSPARENT);
		btnAppBubble.setContentDescription("AppLink3");
		layout_2 = (RelativeLayout)findViewById(R.id.layout);
		layout_2.addView(btnAppBubble);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));

		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();

		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppBubble.setLayoutParams(lp);
		btnAppBubble.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawbubble");
			if (intent == null) {
				mDialog = createDialogBubble();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawBubble");
				MorningApplication.OpenStore("com.teldatec.morningjigsawbubble");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_bubble");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppBubble.setImageBitmap(toucher);
	}

	/**
	 * Same layout as DrawClassicApp, for the star app, stored in btnAppStar.
	 */
	private void DrawStarApp(int nDrawPos) {

		btnAppStar = new ImageButton(this);
		btnAppStar.setBackgroundColor(Color.TRANSPARENT);
		btnAppStar.setContentDescription("AppLink5");
		layout_2 = (RelativeLayout)findViewById(R.id.layout);
		layout_2.addView(btnAppStar);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppStar.setLayoutParams(lp);
		btnAppStar.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawkorean");
			if (intent == null) {
				mDialog = createDialogStar();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawStar");
				MorningApplication.OpenStore("com.teldatec.morningjigsawkorean");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_star");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppStar.setImageBitmap(toucher);
	}
	/**
	 * Same layout as DrawClassicApp, for the contest app, stored in btnAppContest.
	 */
	private void DrawContestApp(int nDrawPos) {

		btnAppContest = new ImageButton(this);
		btnAppContest.setBackgroundColor(Color.TRANSPARENT);
		btnAppContest.setContentDescription("AppLink6");
		layout_2 = (RelativeLayout)findViewById(R.id.layout);
		layout_2.addView(btnAppContest);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppContest.setLayoutParams(lp);
		btnAppContest.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawlevel");
			if (intent == null) {
				mDialog = createDialogContest();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawContest");
				MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_contest");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppContest.setImageBitmap(toucher);
	}
	/**
	 * Same layout as DrawClassicApp, for the animal app, stored in btnAppAnimal.
	 */
	private void DrawAnimalApp(int nDrawPos) {

		btnAppAnimal = new ImageButton(this);
		btnAppAnimal.setBackgroundColor(Color.TRANSPARENT);
		btnAppAnimal.setContentDescription("AppLink6");
		layout_2 = (RelativeLayout)findViewById(R.id.layout);
		layout_2.addView(btnAppAnimal);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppAnimal.setLayoutParams(lp);
		btnAppAnimal.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawearth");
			if (intent == null) {
				mDialog = createDialogAnimal();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawAnimal");
				MorningApplication.OpenStore("com.teldatec.morningjigsawearth");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_animal");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppAnimal.setImageBitmap(toucher);
	}

	/**
	 * Dialog shown when the linked app is missing. Yes logs select_link and opens the store; No
	 * only dismisses. Back or an outside tap also closes it.
	 */
	private AlertDialog createDialogClassic() {

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));

		// 다이얼로그를 취소할 수 있게 설정
		alertBuilder.setCancelable(true);

		// 다이얼로그 아이콘 설정
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_classic"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawclassic");
			MorningApplication.OpenStore("com.teldatec.picturepuzzles");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));
		return alertBuilder.create();
	}

	/**
	 * Same as createDialogClassic, for the bubble app.
	 */
	private AlertDialog createDialogBubble() {

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));

		// 다이얼로그를 취소할 수 있게 설정
		alertBuilder.setCancelable(true);

		// 다이얼로그 아이콘 설정
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_bubble"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawbubble");
			MorningApplication.OpenStore("com.teldatec.morningjigsawbubble");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));

		return alertBuilder.create();
	}

	/**
	 * Same as createDialogClassic, for the star app.
	 */
	private AlertDialog createDialogStar() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));
		alertBuilder.setCancelable(true);
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_star"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawstar");
			MorningApplication.OpenStore("com.teldatec.morningjigsawkorean");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));

		return alertBuilder.create();
	}
	/**
	 * Same as createDialogClassic, for the contest app.
	 */
	private AlertDialog createDialogContest() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));
		alertBuilder.setCancelable(true);
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_contest"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawcontest");
			MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));
		return alertBuilder.create();
	}

	/**
	 * Same as createDialogClassic, for the animal app.
	 */
	private AlertDialog createDialogAnimal() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));
		alertBuilder.setCancelable(true);
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_animal"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawanimal");
			MorningApplication.OpenStore("com.teldatec.morningjigsawearth");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));
		return alertBuilder.create();
	}

	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	private void setDismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}


	private void LoadItemCount() {
		SharedPreferences sharedPref =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Counts are stored as strings under item1 to item4, and each must parse as an int, or
		// parseInt throws.
		String strItem1 = sharedPref.getString("item1", "0");
		if(strItem1 == null) strItem1 = "0";
		nHintCount = Integer.parseInt(strItem1);

		String strItem2 = sharedPref.getString("item2", "0");
		if(strItem2 == null) strItem2 = "0";
		nAutoCount = Integer.parseInt(strItem2);

		String strItem3 = sharedPref.getString("item3", "0");
		if(strItem3 == null) strItem3 = "0";
		nSlowTimerCount = Integer.parseInt(strItem3);

		String strItem4 = sharedPref.getString("item4", "0");
		if(strItem4 == null) strItem4 = "0";
		nBonusCount = Integer.parseInt(strItem4);

		// In store builds, any count at or below zero, including a negative stored value, is
		// replaced by 9000.
		if (MainApplication.IsStoreBuild()) {
			if (nHintCount <= 0)
				nHintCount = 9000;
			if (nAutoCount <= 0)
				nAutoCount = 9000;
			if (nSlowTimerCount <= 0)
				nSlowTimerCount = 9000;
			if (nBonusCount <= 0)
				nBonusCount = 9000;

		} else {
			// Outside store builds, a count of zero or below falls back to mLevel, so mLevel must
			// already hold a decimal integer here; null or non-numeric text throws
			// NumberFormatException.
			if (nHintCount <= 0)
				nHintCount = Integer.parseInt(mLevel);
			if (nAutoCount <= 0)
				nAutoCount = Integer.parseInt(mLevel);
			if (nSlowTimerCount <= 0)
				nSlowTimerCount = Integer.parseInt(mLevel);
			if (nBonusCount <= 0)
				nBonusCount = Integer.parseInt(mLevel);
		}
	}
	/**
	 * True when sound is unset or its text contains "true"; a null value counts as off.
	 */
	private boolean IsSound() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String bSound = sharedPref.getString("sound", "true");
		if(bSound == null) return false;
		return bSound.contains("true");
	}

	/**
	 * True when removeADS is unset, null, or contains "false". Any other stored text means ads are
	 * removed.
	 */
	private boolean IsADS() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String bRet = sharedPref.getString("removeADS", "false");
		if(bRet == null) return true;
		return bRet.contains("false");
	}


	private void LoadGames() {
		MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "SavedGames Start");
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		// Without a signed-in Google account, no picker is shown and only a log line is written.
		if (account != null) {
			// Arguments are allowAddButton off, allowDelete on, and at most 5 snapshots listed.
			Task<Intent> intentTask = Games.getSnapshotsClient(this, account).getSelectSnapshotIntent(
					MainApplication.GetString("txtSavedGamesTitle"),
					false, true, 5);// allowAddButton, allowDelete, maxSnapshots

			intentTask.addOnSuccessListener(intent -> {
				MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "onShowSavedGamesUI addOnSuccessListener");
				// The result returns to onActivityResult with request code 9009, so that handler
				// must match this number.
				startActivityForResult(intent, 9009);
			}).addOnFailureListener(exception -> {
				MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot", "onShowSavedGamesUI addOnFailureListener : " + exception.toString());
			});
		} else {
			MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "onShowSavedGamesUI account != null");
		}
		// The task listeners above run later, so this line is logged before the picker is started
		// or its failure is reported.
		MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "SavedGames End");
	}

}
