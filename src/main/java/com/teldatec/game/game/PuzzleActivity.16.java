package com.teldatec.game.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Parcel;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PuzzleActivity extends GameActivity {

	private Bitmap mbitmap;
	public RelativeLayout layout_2;
	private ImageView imageView;
	private ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();

	private long mStartTime = 0;

	private long nGameScore = 0L;
	private String mGameScore = "";
	private String mGameTime = "";
	private int mSeconds = 0;
	public boolean bIsGameOver = false;
	private boolean bHint = false;
	private boolean bSlowTimer = false;
	private boolean bFastTimer = false;
	private boolean bBonus = false;

	private int nHintCount = 0;
	private int nAutoCount = 0;
	private int nSlowTimerCount = 0;
	private int nBonusCount = 0;
	private int nEndingAnimationCount = 0;

	private boolean bSoundOn = false;
	private boolean bNoSound = false;
	private boolean bAuto = false;
	private String banner_type = "admob";

	private ImageButton btnBanner;

	private AdView adView;

	private String mContents;

	private String mHint;

	private String mLevel;

	private boolean bLoadOrSaveComplete;

	private AlertDialog mWaitDialog = null;

	private void SavedGames() {
		// This stops a second save while a previous one still shows its wait dialog.
		if(mWaitDialog != null && mWaitDialog.isShowing()) {
            return;
        }

		mWaitDialog = createDialogWait( false );
		mWaitDialog.show();

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames Start");

		Map<String, String> metadataChanges = new HashMap<>();
		metadataChanges.put("description", MainApplication.GetString("txtSavedGame"));
		// The cover image is captured from layout_2 before the contents are serialised.
		Bitmap imageToUse = getScreenShot2( layout_2 );

		mContents = WriteContents();

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames : " + MainApplication.GetSavedGameName() );

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames : " + mContents );

		SaveSnapshot( MainApplication.GetSavedGameName(), mContents, imageToUse, metadataChanges);

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames End");
	}

	/**
	 * This returns false at the first key outside the allowed set. An empty map passes.
	 */
	private boolean hasOnlyAllowedKeys(Map<String, ?> metadataChanges, String... allowed) {
		Set<String> allowedKeys = new HashSet<>(Arrays.asList(allowed));
		for (String key : metadataChanges.keySet()) {
			if (!allowedKeys.contains(key)) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
						"INVALID_METADATA_SET : You can not set the metadata " + key + "; only " + allowedKeys + " are allowed." );
				return false;
			}
		}
		return true;
	}

	private void SaveSnapshot( String snapshotName, String contents, Bitmap image, Map<String, String> metadataChanges ) {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SaveSnapshot Start");
		// Only "description" is accepted. Any other key cancels the save before the snapshot is
		// touched.
		if (!hasOnlyAllowedKeys(metadataChanges, "description")) {
			return;
		}

		String desc = metadataChanges.get("description");
		if (desc != null) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
			if (account != null) {
				SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, account);

				MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
						"SaveSnapshot : " + snapshotName );

				// An entry exists only after InitSnapshot or LoadSnapshot has stored one under
				// this name.
				Snapshot snapshot = loadedSnapshots.get(snapshotName);

				if (snapshot == null) {
					MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
							"SaveSnapshot : The snapshot with name " + snapshotName + " was not opened before." );
					return;
				}

				// The bytes use the platform charset, the same one LoadSnapshot uses to rebuild
				// the string.
				snapshot.getSnapshotContents().writeBytes(contents.getBytes());

				snapshotsClient.commitAndClose(snapshot, new SnapshotMetadataChange.Builder()
								.setCoverImage(image)
								.setDescription(desc)
								.build())
						.addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
							@Override
							public void onSuccess(SnapshotMetadata snapshotMetadata) {
								MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
										"SaveSnapshot SAVE_SUCCESS" );
								// Success and failure both set the flag, so the wait dialog is
								// dismissed either way.
								bLoadOrSaveComplete = true;
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(@NonNull Exception ex) {
								MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
										"SaveSnapshot SAVE_SNAPSHOT_ERROR : " + ex.toString() );
								bLoadOrSaveComplete = true;
							}
						});
			}
			else {
				MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
						"SaveSnapshot account is null" );
			}
		}
		else {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
					"SaveSnapshot description is null" );
		}

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SaveSnapshot End");
	}


	private final Map<String, Snapshot> loadedSnapshots = new HashMap<>();

	private void InitSnapshot() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"InitSnapshot Display a progress dialog..." );

		if( MainApplication.GetSavedGameName() == null ) {
			// A name is generated only when none is set yet: a random value below 2^281, written
			// in base 13.
			MainApplication.SetSavedGameName("snapshotTemp-" + (new BigInteger(281, new Random()).toString(13)));
		}

		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			Games.getSnapshotsClient(this, account)
					.open(MainApplication.GetSavedGameName(), true /* createIfNotFound */,  3)
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
									"InitSnapshot Error while opening Snapshot." );
							// Placeholder entry so the game name is registered even without a real snapshot
							Snapshot snapshot = new Snapshot() {
								@Override
								public int describeContents() {
									return 0;
								}

								@Override
								public Snapshot freeze() {
									return null;
								}

								@Override
								public SnapshotMetadata getMetadata() {
									return null;
								}

								@Override
								public SnapshotContents getSnapshotContents() {
									return null;
								}

								@Override
								public boolean isDataValid() {
									return false;
								}

								@Override
								public void writeToParcel(Parcel parcel, int i) {

								}
							};

							// The map is keyed by the saved-game name current at callback time.
							loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot);
						}
					})
					.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Snapshot>() {
						@Override
						public Snapshot then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
							// getData() is null when the open reports a conflict instead of data.
							// getResult() throws if the open failed, so this continuation then
							// fails and only the failure listener stores an entry.
							Snapshot snapshot = task.getResult().getData();
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"InitSnapshot Opening the snapshot." );

							if (snapshot != null) {
								MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
										"InitSnapshot Extract the raw data from the snapshot. : " + MainApplication.GetSavedGameName() );
								loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot);

							}
							else {
								MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
										"InitSnapshot Error while reading Snapshot. : " + MainApplication.GetSavedGameName() );
								Snapshot snapshot2 = new Snapshot() {
									@Override
									public int describeContents() {
										return 0;
									}

									@Override
									public Snapshot freeze() {
										return null;
									}

									@Override
									public SnapshotMetadata getMetadata() {
										return null;
									}

									@Override
									public SnapshotContents getSnapshotContents() {
										return null;
									}

									@Override
									public boolean isDataValid() {
										return false;
									}

									@Override
									public void writeToParcel(Parcel parcel, int i) {

									}
								};

								loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot2);
							}
							return null;
						}
					})
					.addOnCompleteListener(new OnCompleteListener<Snapshot>() {
						@Override
						public void onComplete(@NonNull Task<Snapshot> task) {
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"InitSnapshot Dismiss progress dialog..." );
						}
					});
		}
	}


	private void LoadSnapshot() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"LoadSnapshot Start " + MainApplication.GetSavedGameName() );

		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			Games.getSnapshotsClient(this, account)
					.open(MainApplication.GetSavedGameName(), true /* createIfNotFound */,  3)
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
									"LoadSnapshot Error while opening Snapshot." );
						}
					})
					.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Snapshot>() {
						@Override
						public Snapshot then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
							Snapshot snapshot = task.getResult().getData();
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"LoadSnapshot Opening the snapshot." );

							if (snapshot != null) {
								SnapshotContents contents = snapshot.getSnapshotContents();
								// The continuation runs on the main thread, so ReadContents can
								// rebuild views from here.
								mContents = new String(contents.readFully() );
								MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
										"LoadSnapshot Opening the snapshot." + mContents );
								ReadContents();
								loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot);
							}
							else {
								MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
										"LoadSnapshot Error while reading Snapshot." );
							}
							return null;
						}
					})
					.addOnCompleteListener(new OnCompleteListener<Snapshot>() {
						@Override
						public void onComplete(@NonNull Task<Snapshot> task) {
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"LoadSnapshot Dismiss progress dialog..." );
						}
					});
		}
	}

	private AlertDialog createDialogWait(boolean load ) {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"createDialogWait Start" );
		AlertDialog.Builder builder = new AlertDialog.Builder( this);
		if(load)
			builder.setMessage(MainApplication.GetString("txtLoadingGameWait"));
		else
			builder.setMessage(MainApplication.GetString("txtSavingGameWait"));

		builder.setCancelable(false);
		// This starts a self-repeating check. Each createDialogWait call adds another one-second
		// chain, and each chain never stops rescheduling.
		checkDialogWait();
		AlertDialog dialog = builder.create();

		return dialog;
	}

	// Polls every second and dismisses the wait dialog once loading or saving has finished
	private void checkDialogWait() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"checkDialogWait Start" );

		if(mWaitDialog != null && mWaitDialog.isShowing()) {
			if(bLoadOrSaveComplete) mWaitDialog.dismiss();
		}

		// The check reposts itself every 1000 ms on the current thread's looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkDialogWait();
			}
		}, 1000 );
	}


	private void ReadContents() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"ReadContents Start");

		try {
			// Reading the string back char by char yields the same text, decoded with the platform
			// charset.
			ByteArrayInputStream tContents = new ByteArrayInputStream(mContents.getBytes());  //Get bytes of the string
			BufferedReader r2 = new BufferedReader(new InputStreamReader(tContents));
			StringBuilder total2 = new StringBuilder();
			int ch;
			while ((ch = r2.read()) != -1) {
				total2.append((char) ch);
			}

			// Fields are separated by "<break_line>" in the order WriteContents writes them: 0
			// saved-game name (not read back), 1 Base64 PNG, 2 hint flag, 3 level, 4 score, 5
			// elapsed seconds, 6 piece lines. String.split drops the trailing empty field after
			// the last separator.
			String[] contents = total2.toString().split("<break_line>" );
			// Base64.DEFAULT output wraps with "\n". This is harmless here because only field 6 is
			// split on newlines.
			mbitmap = Base64ToBitmap( contents[1] );
			mHint = contents[2];
			mLevel = contents[3];
			mGameScore = contents[4];
			mGameTime = contents[5];

			r2.close();
		}
		catch (Exception e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "contents",
					"ReadContents Exception : " + e.toString() );
		}

		// InitSnapshot re-registers a loadedSnapshots entry under the current saved-game name,
		// which SaveSnapshot requires before it writes anything.
		CleanResource();
		InitSnapshot();

		// The timer is reset here and again after the layout is rebuilt.
		resetTimer();
		startTimer();

		nEndingAnimationCount = 0;
		bIsGameOver = false;

		// app type 1 is the bubble game
		if( MainApplication.GetAppType() == 1 ) {
			bFastTimer = false;
			bSlowTimer = false;
			bAuto = false;
			bBonus = false;
			bHint = false;
		}

		// Clearing the layout also removes the banner views, so they are re-added here. The bubble
		// game (type 1) gets no banner, and banner_type is matched with contains, not equality.
		if (layout_2.getChildCount() > 0) {
			layout_2.removeAllViewsInLayout();
			if( MainApplication.GetAppType() == 1 ) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
						"GameType == GAME_TYPE_BUBBLE");
			}
			else if (IsADS()) {
				layout_2.addView(btnBanner);

				if (banner_type == null ) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == null");
				} else if (banner_type.contains("none")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == none");
				} else if (banner_type.contains("admob")) {
					layout_2.addView(adView);
				} else if (banner_type.contains("applovin")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == applovin");
				} else if (banner_type.contains("facebook")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == facebook");
				}
			}
		}

		InitLayout();

		setPieces( Integer.parseInt(mLevel) );
		MakeFocusTimer();

		if( mHint.contains("1") ) {
			imageView.setImageBitmap(mbitmap);
		}
		else {
			imageView.setImageBitmap(null);
		}

		DrawPage();

		// DrawNext gets true only when there are more than 10 pieces. DrawPrev always starts with
		// false.
		if (pieces.size() > 10) {
			DrawPrev(false);
			DrawNext(true);
		} else {
			DrawPrev(false);
			DrawNext(false);
		}

		// Load and save buttons appear only when online, for app types 0 and 2, and with load/save
		// mode on.
		if( !MainApplication.IsOfflineMode() && (MainApplication.GetAppType() == 0 || MainApplication.GetAppType() == 2) ) {
			if(MainApplication.IsLoadSaveMode()) {
				DrawLoad();
				DrawSave();
			}
		}

		if( MainApplication.GetAppType() == 1 ) {
			DrawItemIcon("hint", "hint", 10, nHintCount);
			DrawItemIcon("auto", "auto", 10, nAutoCount);
			DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);
			DrawItemIcon("bonus", "bonus", 10, nBonusCount);
		}

		resetTimer();
		startTimer();

		ShowTitleBar(true);

		// The saved text is parsed a second time, after setPieces has built the pieces that the
		// saved lines are matched against.
		try {
			ByteArrayInputStream tContents = new ByteArrayInputStream(mContents.getBytes());  //Get bytes of the string
			BufferedReader r2 = new BufferedReader(new InputStreamReader(tContents));
			StringBuilder total2 = new StringBuilder();
			int ch;
			while ((ch = r2.read()) != -1) {
				total2.append((char) ch);
			}

			String[] contents = total2.toString().split("<break_line>" );
			String[] pieceInfo = contents[6].split("\n" );

			// These 210 defaults are replaced by the first piece's layout size. That size becomes
			// the base for every restored piece; free pieces then take their own saved size.
			int iOriginWidth = 210;
			int iOriginHeight = 210;

			// Restore each piece from the saved line with matching grid coordinates
			for (int i = 0; i < pieces.size(); i++) {
				PuzzlePiece piece = pieces.get(i);
				if( i == 0 ) {
					RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
					iOriginWidth = lParams.width;
					iOriginHeight = lParams.height;
				}
				// A saved line matches a piece by grid coordinates (fields 8 and 9), not by list
				// order. Fewer saved lines than pieces raises an index error, which the catch
				// below absorbs; pieces not yet reached keep the layout from setPieces.
				for (int j = 0; j < pieces.size(); j++) {
					String[] piece1 = pieceInfo[j].split(" " );
					if (piece.xCoord == Integer.parseInt(piece1[8]) && piece.yCoord == Integer.parseInt(piece1[9])) {
						piece.position = Integer.parseInt(piece1[0]);
						piece.bIsFree = Boolean.parseBoolean(piece1[1]);
						piece.canMove = Boolean.parseBoolean(piece1[2]);
						piece.bIsFocus = Boolean.parseBoolean(piece1[3]);
						piece.originWidth = Integer.parseInt(piece1[4]);
						piece.originHeight = Integer.parseInt(piece1[5]);
						piece.pieceWidth = Integer.parseInt(piece1[6]);
						piece.pieceHeight = Integer.parseInt(piece1[7]);

						RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(iOriginWidth, iOriginHeight);
						lParams.leftMargin = Integer.parseInt(piece1[10]);
						lParams.topMargin = Integer.parseInt(piece1[11]);

						if (piece.bIsFree) {
							lParams.width = piece.originWidth;
							lParams.height = piece.originHeight;
						}

						// A piece running past the display width gets a right margin. For example,
						// leftMargin 600 and originWidth 150 give rightMargin 600 + 150 + 150/5 =
						// 780.
						if (lParams.leftMargin + piece.originWidth > MorningApplication.GetDisplayWidth(700)) {
							lParams.rightMargin = lParams.leftMargin + piece.originWidth + piece.originWidth/5;
						}

						piece.setLayoutParams(lParams);

						// A free piece at position 0 is drawn separately through DrawPiece0.
						if( piece.bIsFree && piece.position == 0 ) {
							DrawPiece0(piece);
						}
					}
				}

				MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
						"ReadContents : " + pieceInfo[i] );
			}

			r2.close();
		}
		catch (Exception e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "contents",
					"ReadContents Exception2 : " + e.toString() );
		}

		refreshPieceList();
		// The start time is back-dated so the running timer continues from the saved value. For
		// example, a saved 125 s moves mStartTime 125000 ms into the past. The 1000L keeps the
		// multiplication in long.
		nGameScore = Integer.parseInt(mGameScore);
		mStartTime = System.currentTimeMillis();
		mStartTime = mStartTime - (Integer.parseInt(mGameTime) * 1000L);
		mSeconds =Integer.parseInt(mGameTime);

		DrawScore();
		DrawTime( 0 );
		DrawSound();

		// Sound resumes only if it is enabled and not muted for this game.
		if( IsSound() && !bNoSound ) {
			bSoundOn = true;
		}

		// This lets checkDialogWait dismiss the wait dialog after a load.
		bLoadOrSaveComplete = true;

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"ReadContents End");

	}

	private String WriteContents() {
		String contents = null;
		// Locale.US keeps the digits ASCII, so Integer.parseInt reads them back on any device
		// locale.
		mGameScore = String.format(Locale.US, "%d", nGameScore);
		mGameTime = String.format(Locale.US, "%d", mSeconds);
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"WriteContents Start");

		StringBuilder sb = new StringBuilder( MainApplication.GetSavedGameName() );
		sb.append("<break_line>");
		sb.append( BitmapToBase64(mbitmap) );
		sb.append("<break_line>");
		sb.append( mHint );
		sb.append("<break_line>");
		sb.append( mLevel );
		sb.append("<break_line>");
		sb.append( mGameScore );
		sb.append("<break_line>");
		sb.append( mGameTime );
		sb.append("<break_line>");

		// piece1 keeps its value across iterations. A piece without layout params therefore
		// appends the previous piece's line again, or nothing if it is the first.
		String piece1 = "";
		for (int i = 0; i < pieces.size(); i++) {
			PuzzlePiece piece = pieces.get(i);
			RelativeLayout.LayoutParams realLayoutParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();

			if( realLayoutParams != null ) {
				// One line per piece with 12 space-separated fields. ReadContents reads them back
				// by these same indices (0 to 11); %b writes "true"/"false" for
				// Boolean.parseBoolean.
				piece1 = String.format(Locale.US, "%d %b %b %b %d %d %d %d %d %d %d %d\n",
						piece.position,
						piece.bIsFree,
						piece.canMove,
						piece.bIsFocus,
						piece.originWidth,
						piece.originHeight,
						piece.pieceWidth,
						piece.pieceHeight,
						piece.xCoord,
						piece.yCoord,
						realLayoutParams.leftMargin,
						realLayoutParams.topMargin
				);
			}

			sb.append( piece1 );

		}

		sb.append("<break_line>");

		contents = sb.toString();

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"WriteContents End : " + sb );
		return contents;
	}

	private static Bitmap Base64ToBitmap(String base64Input) throws IllegalArgumentException {
		// Anything up to the first comma is dropped, so a "data:...;base64," prefix is accepted.
		// Output from BitmapToBase64 has no comma and is decoded whole.
		String base64Image = base64Input.substring(base64Input.indexOf(",") + 1);
		// Base64.decode throws IllegalArgumentException on bad input. decodeByteArray returns null
		// when the bytes are not an image.
		byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		return bitmap;
	}

	private static String BitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encodedImage;
	}


	public AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// The width is converted to dp. For example, 1080 px at density 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		// Return the ad size.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
}
