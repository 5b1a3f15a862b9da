package com.teldatec.game.game;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.AdView;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends GameActivity {
	public RelativeLayout layout_2;

	private String mCurrentPhotoPath;
	private ImageButton btnShare;


	private long nGameScore = 0;

	
	public boolean bIsGameOver = false;
   
    
    private boolean bHint = false;
    private long lHintTime = 0L;
    private boolean bSlowTimer = false;
    private boolean bFastTimer = false;
    private long   lSlowTimerTime = 0L;
    private boolean bBonus = false;
    private long   lBonusTime = 0L;

    
    private int nHintCount = 0;
    private int nAutoCount = 0;
    private int nSlowTimerCount = 0;
    private int nBonusCount = 0;    

    private int nEndingAnimationCount = 0;
    
    private int nItemAnimationID = -1;
    private int nStartCount = 0;
    private int nGameOverAnimationCount = 0;
    private boolean bAuto = false;
    
    private final Handler endingHandler;
	
	private final Handler startHandler;

	private final Handler gameoverHandler;

    private String mLevel;
    private Bitmap mbitmap;
    private ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();

	/**
	 * Takes a bitmap of the whole window, not just this view; the cache is switched on only while
	 * the bitmap is made from it.
	 */
	private static Bitmap getScreenShot(View view) {
		View rootView = view.getRootView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Returns null when capture fails, e.g. when the drawing cache is null, so callers must handle
	 * null.
	 */
	@SuppressWarnings("null")
	private static Bitmap getScreenShot2(View view){
		View rootView = view.getRootView();
		try{
			rootView.setDrawingCacheEnabled(true);
			Bitmap originCache = rootView.getDrawingCache();
			// The copy is immutable; it is taken before the finally block turns the cache off.
			Bitmap copiedCache = originCache.copy(originCache.getConfig(),false);
			return copiedCache;
		}catch(Exception e){
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "screen", "Failed to create screenshot" + e.toString());
			return null;
		}finally{
			// Runs on success and on failure, so the cache is never left on.
			rootView.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Runs only while nEndingAnimationCount is 0; startGame resets it, so the animation starts at
	 * most once per game.
	 */
	private void MakeEndingTimer() 
	{
		// A nonzero count means an ending animation is already running or has finished.
		if( nEndingAnimationCount != 0)	return;
		
		// The task runs on the Timer thread and never touches views; each tick only posts to
		// endingHandler. The task never changes the count itself.
		class EffectTask extends TimerTask
	    {
	        public void run()
	        {
	    		
	        	// When the count reaches 99, one last message is posted and the task stops
	        	// repeating.
	        	if( nEndingAnimationCount >= 99)
	        	{
	        		Message msg 	= endingHandler.obtainMessage();
            		endingHandler.sendMessage (msg);

        		this.cancel();
	        	}
	        	else
	        	{
	            	Message msg = endingHandler.obtainMessage();
            		endingHandler.sendMessage (msg);	            		
	        	}
	        }
	    }
	    
	    // A daemon timer, so it does not keep the process alive; it fires at once and then every
	    // 100 ms.
	    Timer timer 	= new Timer(true);
	    EffectTask task	= new EffectTask();
	    timer.schedule( task,0, 100);
	}

	private ImageButton aniDesc;

	/**
	 * Selecting raises the piece to the top, since the last child added draws above the others.
	 * Deselecting takes the piece out of the layout and shows an enlarged copy of its image in
	 * aniDesc.
	 */
	private void DrawSelect( PuzzlePiece piece, boolean bSelect) 
	{
		RelativeLayout.LayoutParams lp;
		
		if( bSelect)
		{
			if( aniDesc != null)
			{
		    	aniDesc.setImageBitmap( null);
		    	layout_2.removeView(aniDesc);
			}

			// Remove then add moves the piece to the end of the child list.
			layout_2.removeView(piece);
			layout_2.addView(piece);
		}
		else
		{
			// The piece itself leaves the layout; only the aniDesc copy stays visible.
			layout_2.removeView(piece);

		    if( aniDesc != null)
		    {
		    	layout_2.removeView(aniDesc);
		    	aniDesc.setImageDrawable( null);
		    }
		    
    		aniDesc = new ImageButton( this);
    		aniDesc.setBackgroundColor(0);
    		aniDesc.setContentDescription( "Animation3");
    		aniDesc.setClickable(false);
			layout_2.addView( aniDesc); 
			
			RelativeLayout.LayoutParams prevLp = (RelativeLayout.LayoutParams)piece.getLayoutParams();
			
			// The copy is 20 display units wider and taller than the piece and moved 10 up and 10
			// left, so it overlaps the piece's area on every side.
			lp = new RelativeLayout.LayoutParams(prevLp.width + MorningApplication.GetDisplayWidth(20), prevLp.height+ MorningApplication.GetDisplayHeight(20));
			lp.topMargin = prevLp.topMargin - MorningApplication.GetDisplayHeight(10);
			// Pieces whose right edge passes 700 display units are shifted left by a further fifth
			// of their width. The drawing below is offset by the same fifth, so the image is
			// placed to match.
			if( prevLp.leftMargin + piece.originWidth > MorningApplication.GetDisplayWidth(700))
				lp.leftMargin = prevLp.leftMargin - prevLp.width/5 - MorningApplication.GetDisplayWidth(10);
			else
				lp.leftMargin = prevLp.leftMargin - MorningApplication.GetDisplayWidth(10);
			lp.height = prevLp.height+ MorningApplication.GetDisplayHeight(20);
					
			aniDesc.setLayoutParams( lp);

		    // ARGB_8888 keeps the border outside the drawn rect transparent.
		    Bitmap result  =Bitmap.createBitmap( lp.width, lp.height,Bitmap.Config.ARGB_8888);
		    
		    Bitmap copyBitmap = piece.normalBitmap;
		    Canvas canvas 	= new Canvas(result);

		    Paint paint = new Paint();
		    paint.setStyle(Paint.Style.FILL);
		    paint.setAntiAlias(true);

		    if( prevLp.leftMargin + piece.originWidth > MorningApplication.GetDisplayWidth(700))
				canvas.drawBitmap(copyBitmap, null,new Rect( prevLp.width/5 + MorningApplication.GetDisplayWidth(2), MorningApplication.GetDisplayHeight(2), 
						lp.width + prevLp.width/5 - MorningApplication.GetDisplayWidth(4), lp.height - MorningApplication.GetDisplayHeight(4)), null);
			else
				canvas.drawBitmap(copyBitmap, null,new Rect( MorningApplication.GetDisplayWidth(2), MorningApplication.GetDisplayHeight(2), 
						lp.width - MorningApplication.GetDisplayWidth(4), lp.height - MorningApplication.GetDisplayHeight(4)), null);
		    	    
			aniDesc.setImageBitmap( result);
		}
	}

	private void DrawItemComplete() 
	{
 
		layout_2.removeView( aniDesc);
	}
	
	/**
	 * A negative step only clears the current aniDesc. Item timers start only on step 0.
	 */
	private void DrawItemAction( int nItemID, int nStep) 

	{
 
		// Drops the view from any earlier call before a new one is made.
		layout_2.removeView( aniDesc);

		if( nStep < 0) return;
    		
		aniDesc = new ImageButton( this);
		aniDesc.setBackgroundColor(0);
		aniDesc.setContentDescription( "Animation1");
		aniDesc.setClickable(false);
		layout_2.addView( aniDesc); 
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300));
		
		if( nItemID == 14)
		{
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nItemAnimationID == 14");
		}
		
		if( nItemID == 15)
		{
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nItemAnimationID == 15");
		}
		
		if( nItemID == 16)
		{
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nItemAnimationID == 16");
		}
		     
		// For item IDs outside 14 to 23 this empty 300 by 300 view stays in the layout; every
		// listed ID removes it again.
		aniDesc.setLayoutParams( lp);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		if( nItemID == 14)
		{    
			if( nStep == 0) 
			{
				MakeThunderDesc();
				MakeThunderTimer();
			}
			
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 15)
		{
    		
			if( nStep == 0) 
			{
				MakeRainDesc();
				MakeRainTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 16)
		{
			if( nStep == 0) 
			{
				MakeTimeBarTimer();
				MakeFastTimeDesc();
				MakeFastTimeTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 17)
		{
			if( nStep == 0) 
			{
				MakeWindDesc();
				MakeWindTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 18)
		{
	
			if( nStep == 0) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "step == 0");
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 19)
		{
	
			if( nStep == 0){ 
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "step == 0");
				
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 20)
		{
			if( nStep == 0)
			{
				MakeHintButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 21)
		{
			if( nStep == 0)
			{
				MakeAutoButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 22)
		{
			if( nStep == 0)
			{
				MakeSlowTimeButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 23)
		{
			if( nStep == 0)
			{
				MakeBonusButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
	}
	
	private void DrawBlinkTime( int nStep) 
	{
		DrawTime( nStep);
	}

	private void DrawBlinkHintButton( int nStep) 
	{
		long lTime = System.currentTimeMillis();

		if( lHintTime > 0)
		{
			// Whole seconds since the hint was used, truncated: used 3500 ms ago gives 3. A time
			// of 0 means not used and passes 10.
			DrawItemIconStatus("hint", "hint", (int)((lTime -lHintTime )/1000.0), nHintCount, nStep);			
		} 
		else 
		{
			DrawItemIconStatus("hint", "hint", 10, nHintCount, nStep);
		}
	}
  
	private void DrawBlinkAutoButton( int nStep) 
	{

		DrawItemIconStatus("auto", "auto", 10, nAutoCount, nStep);
	}
  
	private void DrawBlinkSlowTimeButton( int nStep) 
	{
      	long lTime = System.currentTimeMillis();
      	
      	if( lSlowTimerTime > 0)
		{
			DrawItemIconStatus("slowtimer", "slowtimer", (int)((lTime -lSlowTimerTime)/1000.0), nSlowTimerCount, nStep);
		}
		else
		{
			DrawItemIconStatus("slowtimer", "slowtimer", 10, nSlowTimerCount, nStep);
		}
	}
  
	private void DrawBlinkBonusButton( int nStep) 
	{
      	long lTime = System.currentTimeMillis();
    
		if( lBonusTime > 0)
		{
			DrawItemIconStatus("bonus", "bonus", (int)((lTime -lBonusTime)/1000.0), nBonusCount, nStep);
		}
		else
		{
			DrawItemIconStatus("bonus", "bonus", 10, nBonusCount, nStep);
		}
	}

	
	/**
	 * Order matters: resources and snapshot are reset and the timer restarted before the layout is
	 * rebuilt.
	 */
	private void startGame() {
		// CLEAN UP
		CleanResource();
		InitSnapshot();
		resetTimer();
		startTimer();
		nEndingAnimationCount = 0;
		bIsGameOver = false;
		
		// App type 1 clears all item effects left from the last game.
		if( MainApplication.GetAppType() == 1)
		{
			bFastTimer = false;
			bSlowTimer = false;
			bAuto = false;
			bBonus = false;
			bHint = false;
		}

		// Clearing the layout also removes the banner views, so they are added back here. Matching
		// uses contains, and only "admob" adds an ad view.
		if (layout_2.getChildCount() > 0) {
			layout_2.removeAllViewsInLayout();
			if (MainApplication.GetAppType() == 1) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			} else if (IsADS()) {
				layout_2.addView(btnBanner);
			if ( banner_type == null) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == null");
			}
			else if (banner_type.contains("none")){
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == none");
			}

			else if (banner_type.contains("admob")) {
				layout_2.addView(adView);
			}
			else if (banner_type.contains("applovin")) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == applovin");
			}
			else if (banner_type.contains("facebook")) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == facebook");
			}
		}
	}

		InitLayout();

		// mLevel must be a numeric string; otherwise parseInt throws.
		setPieces( Integer.parseInt(mLevel));
		MakeFocusTimer();
		// When mHint contains "1", the full picture is shown as a guide.
		if (mHint.contains("1")) {
			imageView.setImageBitmap(mbitmap);
		} else {
			imageView.setImageBitmap(null);
		}

		nGameScore = 0;

		DrawPage();

		// PREV, NEXT
		if( pieces.size() > 10)
		{
			DrawPrev(false);
			DrawNext(true);
		}
		else
		{
			DrawPrev(false);
			DrawNext(false);
		}
		
		// LOAD, SAVE
		if (MainApplication.IsOfflineMode() != true) {
			if (MainApplication.GetAppType() == 0 || MainApplication.GetAppType() == 2) {
				if (MainApplication.IsLoadSaveMode() == true) {
					DrawLoad();
					DrawSave();
				}
			}
		}
		
		// ETC
		if( MainApplication.GetAppType() == 1)
		{
			DrawItemIcon("hint", "hint", 10, nHintCount);
			DrawItemIcon("auto", "auto", 10, nAutoCount);					     
			DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);					    
			DrawItemIcon("bonus", "bonus", 10, nBonusCount);
		}

		// START
		resetTimer();
		startTimer();

		ShowTitleBar( true);

	}
	
	private int nStartStep;
	  boolean bIsGameStart;
	  
	/**
	 * Ticks every second and posts to startHandler. Once bIsGameStart is true, one more message is
	 * posted and the task stops.
	 */
	private void MakeStartTimer() 
	{
		bIsGameStart = false;
		nStartCount = 0;
		nStartStep = 1;
		DrawStart( 3);
	    
	    class EffectTask extends TimerTask
	    {
	        public void run()
	        {  
        	  
        	  if( bIsGameStart)
        	  {
            		Message msg = startHandler.obtainMessage();
            		startHandler.sendMessage (msg);

            		this.cancel();
        	  }
        	  else
        	  {
	            	Message msg = startHandler.obtainMessage();
            		startHandler.sendMessage (msg);
        	  }
	        }
	    }
	    
	    Timer timer = new Timer(true);
	     
	    EffectTask task = new EffectTask();
	     
	    timer.schedule( task,0, 1000);

	}

	/**
	 * bIsGameOver is set before the first tick. Messages are posted every 100 ms until the count
	 * reaches 5.
	 */
	private void MakeGameOverTimer() 
	{
		bIsGameOver = true;
		nGameOverAnimationCount = 0;
    
    
		class EffectTask extends TimerTask
		{
			public void run()
			{  
        	  
				if( nGameOverAnimationCount >= 5)
				{
					Message msg = gameoverHandler.obtainMessage();
					gameoverHandler.sendMessage (msg);

					this.cancel();
				}
				else
				{
					Message msg = gameoverHandler.obtainMessage();
					gameoverHandler.sendMessage (msg);
				}
	    
			}
		}
		Timer timer = new Timer(true); 
		EffectTask task = new EffectTask();
		timer.schedule( task,0, 100);

	}
	
	private String banner_type = "admob";
	private AdView adView ;
	private ImageButton btnBanner;


	private ImageView imageView;

	
	private void checkGameOver() 
	{
    
	// Any check ends auto mode.
	if( bAuto == true)
	{
	bAuto = false; 
	}
    
	if( MainApplication.GetAppType() == 1)
	{
		refreshCanMovePiece();
	}        
          
	// While item 14's animation is active, the game-over check is skipped.
	if( nItemAnimationID == 14)
	{

	return;
	}

	if (isGameOver() == true) 
	{
	// The ending animation starts only after GameOver.
	GameOver();
	MakeEndingTimer();

	} 
	}

	
	private String mHint;
	private void handleEditorImage(Intent data) {
		Boolean isImageEdited = data.getBooleanExtra("is_image_edited", false);
		
		// Shares the edited file when there is one, otherwise the source file.
		if ( isImageEdited == false) {
			mCurrentPhotoPath = data.getStringExtra("source_path");
		} else {
			mCurrentPhotoPath = data.getStringExtra("output_path");
		}
		
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "onActivityResult : PHOTO_EDITOR_REQUEST_CODE ImageEdited");

		Bitmap bitmap;
		bitmap = MorningApplication.BitmapDecodeFromFile(mCurrentPhotoPath);
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		sendIntent.setType("image/*");
		// The checks are not exclusive. If several app IDs match, the later extras overwrite the
		// earlier ones.
		if (MainApplication.IsAppID("classic") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle"));
			// "%26" in the stored text is turned back into "&".
			sendIntent.putExtra(Intent.EXTRA_TEXT,(MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleClassicShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(), bitmap ,MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle"));
			
			// With no image URI the share still opens, with text only.
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("child") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleChildTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleChildTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleChildShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(), bitmap, MainApplication.GetString("txtMorningJigsawPuzzleChildTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("bubble") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleBubbleTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleBubbleTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleBubbleShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(),bitmap, MainApplication.GetString("txtMorningJigsawPuzzleBubbleTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("animal") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleAnimalTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleAnimalTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleAnimalShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(), bitmap,MainApplication.GetString("txtMorningJigsawPuzzleAnimalTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("star") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleStarTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleStarTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleStarShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(),bitmap, MainApplication.GetString("txtMorningJigsawPuzzleStarTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("contest") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleContestTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleContestTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleContestShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(),bitmap, MainApplication.GetString("txtMorningJigsawPuzzleContestTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		startActivity(Intent.createChooser(sendIntent, MainApplication.GetString("txtShare")));
	}
	
	/**
	 * Returns null, not a file, when write permission is missing; it then asks for permission with
	 * request code 2. The check runs on every Android version.
	 */
	private File createImageFile() throws IOException {
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (result != PackageManager.PERMISSION_GRANTED) {
			// check failed && request permission
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir;

        // From Android 10, the app-specific pictures folder is used instead of the shared one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 (Build.VERSION_CODES.Q) 이상일 경우
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            // Android 10 (Build.VERSION_CODES.Q) 미만일 경우
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        // createTempFile adds a unique part between the prefix and ".jpg"; a null directory falls
        // back to the system temp folder.
        File image = File.createTempFile(  // 이미지 파일 만들기
            imageFileName,
            ".jpg",
            storageDir
        );

        return image;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 2 matches the request in createImageFile. Once permission is granted the share is
		// retried by clicking the button; a denial does nothing.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				btnShare.performClick();
			}
		}
	}
}
