package com.teldatec.game.game;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends GameActivity{
	private ImageButton aniWindDesc;//wind
	private ImageButton aniTimeBar;//timebar
	
	private ImageButton aniScoreBar;//scorebar
	private ImageButton aniScreen;//screen
	private ImageButton aniStamp;//stamp
	
	private String stopWatchTime = "00:00:00";//스톱워치 문자열 값 초기화
	private long nGameScore = 0;//게임 스코어 초기화
	public boolean bIsGameOver = false;//게임 오버 여부 초기화
	private int nAnimationCount = 0;//애니메이션 카운트 초기화

	private int leftPoint = 0;//왼쪽 초기화
	private int rightPoint = 0;//오른쪽 초기화
	private int topPoint = 0;//위 초기화
	private int bottomPoint = 0;//아래 초기화
	final AnimationArea m_WindArea = new AnimationArea();//애니메이션지역
	private int nWindCounter;//바람 카운터
	private final Handler windHandler;
	
	private Bitmap gWindbitmap, gWindbitmap2, gWindbitmap3;

	private int nTimerBarCounter;//타임바 카운터
	private final Handler timeBarHandler;
	
	private final Handler itemTimeHandler;

	private int nHintButtonCounter;//힌트 버튼 카운터
	private final Handler hintButtonHandler;

	private int nAutoButtonCounter;//자동 버튼 카운터
	private final Handler autoButtonHandler;

	private int nSlowTimerButtonCounter;//슬로우 타임 카운터
	private final Handler slowTimerHandler;

	private int nBonusButtonCounter;//보너스 버튼 카운터
	private final Handler bonusButtonHandler;

	private int nFullCount;//전체화면 카운터
	private final Handler fullHandler;

	private boolean bEraseScoreText = false;//스코어 텍스트 초기화
	private int nScoreRectCounter;//스코어 직사각형 카운터
	private final Handler scoreRectHandler;
	
	private boolean bEraseTimeText = false;//시간 텍스트 초기화
	private int nTimeRectCounter;//시간 직사각형 카운터
	private final Handler timeRectHandler;

	/**
	 * Replaces any earlier stamp with one of three sizes: index 1 is 400x400 at (160,210), 2 is
	 * 300x300 at (280,320), 3 is 200x200 at (470,570); other values change nothing.
	 */
	private void EndingStamp(int index) {
		if( index == 1 ){
			if (aniStamp != null) {
				layout_2.removeView(aniStamp);
				aniStamp.setImageDrawable(null);
			}
			aniStamp = new ImageButton(this);
			aniStamp.setBackgroundColor(0x00000000);
			aniStamp.setContentDescription("Stamp3");
			aniStamp.setClickable(false);
			layout_2.addView(aniStamp);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(400), 
																					MorningApplication.GetDisplayHeight(400));
			param.leftMargin = MorningApplication.GetDisplayWidth(160);
			param.topMargin = MorningApplication.GetDisplayHeight(210);
			aniStamp.setLayoutParams(param);
			
			Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(400), MorningApplication.GetDisplayHeight(400), Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaint = new Paint();
			newPaint.setStyle(Paint.Style.FILL);
			newPaint.setAntiAlias(true);
			
			Bitmap bitmap = MainApplication.GetBitmap("stamp");
			// A missing stamp image leaves a transparent view of the given size.
			if( bitmap != null ){
				newCanvas.drawBitmap(	bitmap,
										null,
										new Rect(0, 0, MorningApplication.GetDisplayWidth(400), MorningApplication.GetDisplayHeight(400)),
										null);
			}
			
			aniStamp.setImageBitmap(newBitmap);
		}else if( index == 2 ){
			layout_2.removeView(aniStamp);
			aniStamp = new ImageButton(this);
			aniStamp.setBackgroundColor(0x00000000);
			aniStamp.setContentDescription("Stamp2");
			aniStamp.setClickable(false);
			layout_2.addView(aniStamp);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(300), 
																					MorningApplication.GetDisplayHeight(300));
			param.leftMargin = MorningApplication.GetDisplayWidth(280);
			param.topMargin = MorningApplication.GetDisplayHeight(320);
			aniStamp.setLayoutParams(param);
			
			Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300), Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaint = new Paint();
			newPaint.setStyle(Paint.Style.FILL);
			newPaint.setAntiAlias(true);
			
			Bitmap bitmap = MainApplication.GetBitmap("stamp");
			if( bitmap != null ){
				newCanvas.drawBitmap(	bitmap,
										null,
										new Rect(0, 0, MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300)),
										null);
			}
			
			aniStamp.setImageBitmap(newBitmap);
		}else if( index == 3 ){
			if (aniStamp != null) {
				layout_2.removeView(aniStamp);
				aniStamp.setImageDrawable(null);
			}
			aniStamp = new ImageButton(this);
			aniStamp.setBackgroundColor(0x00000000);
			aniStamp.setContentDescription("Stamp1");
			aniStamp.setClickable(false);
			layout_2.addView(aniStamp);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(200), 
																					MorningApplication.GetDisplayHeight(200));
			param.leftMargin = MorningApplication.GetDisplayWidth(470);
			param.topMargin = MorningApplication.GetDisplayHeight(570);
			aniStamp.setLayoutParams(param);
			
			Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaint = new Paint();
			newPaint.setStyle(Paint.Style.FILL);
			newPaint.setAntiAlias(true);
			
			Bitmap bitmap = MainApplication.GetBitmap("stamp");
			if( bitmap != null ){
				newCanvas.drawBitmap(	bitmap,
										null,
										new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200)),
										null);
			}
			
			aniStamp.setImageBitmap(newBitmap);
		}
	}

	/**
	 * Rebuilds the wind view and caches three 200x200 frames in gWindbitmap, gWindbitmap2 and
	 * gWindbitmap3; the sound plays only when IsSound() is true.
	 */
	private void MakeWindDesc(){
		if( aniWindDesc != null ){
			layout_2.removeView(aniWindDesc);
			aniWindDesc.setImageDrawable(null);
		}
		aniWindDesc = new ImageButton(this);
		aniWindDesc.setBackgroundColor(0x00000000);
		aniWindDesc.setContentDescription("Wind");
		aniWindDesc.setClickable(false);
		layout_2.addView(aniWindDesc);
		
		// In design units this gives left 360-100=260, right 360+100=460, top 720+80+100=900 and
		// bottom 1100.
		leftPoint = (MorningApplication.GetDisplayWidth(720) / 2) - MorningApplication.GetDisplayWidth(100);
		rightPoint = (MorningApplication.GetDisplayWidth(720) / 2) + MorningApplication.GetDisplayWidth(100);
		topPoint = 
			MorningApplication.GetDisplayHeight(720) + 
			MorningApplication.GetDisplayHeight(80) + 
			MorningApplication.GetDisplayHeight(100);
		bottomPoint = topPoint + MorningApplication.GetDisplayHeight(200);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(200), 
																				MorningApplication.GetDisplayHeight(200));
		param.topMargin = topPoint;
		param.leftMargin = leftPoint;
		param.width = MorningApplication.GetDisplayWidth(200);
		param.height = MorningApplication.GetDisplayHeight(200);
		aniWindDesc.setLayoutParams(param);
		
		// Wind area bounds repeat the view span 260..460 by 900..1100 instead of reading leftPoint
		// and the others, so both must be changed together.
		Rect rect = new Rect(	
								MorningApplication.GetDisplayWidth(260), 
								MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) + MorningApplication.GetDisplayHeight(100), 
								MorningApplication.GetDisplayWidth(460), 
								MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) + MorningApplication.GetDisplayHeight(100) + MorningApplication.GetDisplayHeight(200)
							);
		
		m_WindArea.SetArea(rect);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);
		Paint newPaint2 = new Paint();
		newPaint2.setStyle(Paint.Style.FILL);
		newPaint2.setAntiAlias(true);
		newPaint2.setColor( 0xFFFFFFFF);		

		// Unlike the stamp image, these three bitmaps are used without a null check, so all of
		// them must be loaded before this runs.
		Bitmap bitmap = MainApplication.GetBitmap("windaction");
		// The source rectangle is taken from the first wind image and reused for windaction2 and
		// windaction3, so all three images must share its size or they are cropped or stretched
		// differently.
		Rect newRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect destRect = new Rect(	MorningApplication.GetDisplayWidth(0), 
									MorningApplication.GetDisplayHeight(0), 
									MorningApplication.GetDisplayWidth(200), 
									MorningApplication.GetDisplayHeight(200)
								);
		newCanvas.drawBitmap(bitmap, newRect, destRect, null);
		
		gWindbitmap = Bitmap.createBitmap(newBitmap);
		
		//=============================================================

		Bitmap newBitmap2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
		Canvas newCanvas2 = new Canvas(newBitmap2);
		
		Bitmap bitmap2 = MainApplication.GetBitmap("windaction2");
		newCanvas2.drawBitmap(bitmap2, newRect, destRect, null);
		
		gWindbitmap2 = Bitmap.createBitmap(newBitmap2);
		
		//=============================================================

		Bitmap newBitmap3 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
		Canvas newCanvas3 = new Canvas(newBitmap3);
		
		Bitmap bitmap3 = MainApplication.GetBitmap("windaction3");
		newCanvas3.drawBitmap(bitmap3, newRect, destRect, null);
		
		gWindbitmap3 = Bitmap.createBitmap(newBitmap3);
		
		//=============================================================

		if( IsSound() ){
			 PlayEffect("mp3/wind.mp3");
			}
	}
	
	private void MakeWindTimer(){
		nWindCounter = 0;
		// Daemon timer, so it does not keep the process alive; the task runs on the timer thread
		// and only posts messages, leaving the view work to the handler.
		Timer ItemTimer = new Timer(true);

		TimerTask itemTask = new TimerTask(){
			public void run(){
				// The counter is raised before the check: ticks 1 to 30 send one message each,
				// tick 31 (about 3 s after start) sends the last one and cancels, 31 messages in
				// all.
				nWindCounter++;
				if( nWindCounter > 30 ){
					Message msg = windHandler.obtainMessage();
					windHandler.sendMessage(msg);
					cancel();
				}else{
					Message msg = windHandler.obtainMessage();
					windHandler.sendMessage(msg);
				}
			}
		};
		ItemTimer.schedule(itemTask, 0, 100);
	}
	
	private void MakeItemTimeTimer(){
		nAnimationCount = 0;
		Timer ItemTimer = new Timer(true);

		// This task never changes nAnimationCount; it keeps sending a message every 100 ms until
		// something else raises the count to 22 or more.
		TimerTask itemTask = new TimerTask(){
			public void run(){
				// cancel() does not end the current run, so on the tick that reaches 22 both
				// checks pass and two messages are sent.
				if( nAnimationCount >= 22 ){
					Message msg = itemTimeHandler.obtainMessage();
					itemTimeHandler.sendMessage(msg);
					cancel();
				}
				if( nAnimationCount >= 0 ){
					Message msg = itemTimeHandler.obtainMessage();
					itemTimeHandler.sendMessage(msg);
				}
			}
		};
		ItemTimer.schedule(itemTask, 0, 100);
	}
	
	private void MakeTimeBarTimer(){
		nTimerBarCounter = 0;
		Timer timerBar = new Timer(true);

		TimerTask barTask = new TimerTask(){
			public void run(){
				// Eleven messages in all, counts 1 to 11 at 0 to 1000 ms; the send below still
				// runs on the tick that cancels.
				nTimerBarCounter++;
				if( nTimerBarCounter > 10 ){
					cancel();
				}
				
				// Always true, since the counter starts at 0 and only grows.
				if( nTimerBarCounter >= 0 ){
					Message msg = timeBarHandler.obtainMessage();
					timeBarHandler.sendMessage(msg);
				}
			}
		};
		timerBar.schedule(barTask, 0, 100);
	}

	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to hintButtonHandler.
	 */
	private void MakeHintButtonTimer(){
		nHintButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nHintButtonCounter++;
				if( nHintButtonCounter > 10 ){
					cancel();
				}
				
				if( nHintButtonCounter >= 0 ){
					Message msg = hintButtonHandler.obtainMessage();
					hintButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}
	
	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to autoButtonHandler.
	 */
	private void MakeAutoButtonTimer(){
		nAutoButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nAutoButtonCounter++;
				if( nAutoButtonCounter > 10 ){
					cancel();
				}
				
				if( nAutoButtonCounter >= 0 ){
					Message msg = autoButtonHandler.obtainMessage();
					autoButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}

	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to slowTimerHandler.
	 */
	private void MakeSlowTimeButtonTimer(){
		nSlowTimerButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nSlowTimerButtonCounter++;
				if( nSlowTimerButtonCounter > 10 ){
					cancel();
				}
				
				if( nSlowTimerButtonCounter >= 0 ){
					Message msg = slowTimerHandler.obtainMessage();
					slowTimerHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}
	
	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to bonusButtonHandler.
	 */
	private void MakeBonusButtonTimer(){
		nBonusButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nBonusButtonCounter++;
				if( nBonusButtonCounter > 10 ){
					cancel();
				}
				
				if( nBonusButtonCounter >= 0 ){
					Message msg = bonusButtonHandler.obtainMessage();
					bonusButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}
	
	/**
	 * Parent of every overlay view built here; it must be set before any of these methods run.
	 */
	public RelativeLayout layout_2;
	
	private void MakeFullDesc() {
		// The screenshot is taken before the old overlay is removed, so an existing aniScreen is
		// part of the new capture.
		Bitmap bitmap=getScreenShot( layout_2 );
		
		if (aniScreen != null) {
			layout_2.removeView(aniScreen);
			aniScreen.setImageDrawable(null);
			
		}
		aniScreen = new ImageButton(this);
		aniScreen.setBackgroundColor(0x00000000);
		aniScreen.setContentDescription("Screen");
		aniScreen.setClickable(false);
		layout_2.addView(aniScreen);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(720), 
																				MorningApplication.GetDisplayHeight(720));
		// Places the copy under the 80-high score and time bars, over the board it was taken from.
		param.topMargin = MorningApplication.GetDisplayHeight(80);
		aniScreen.setLayoutParams(param);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(720), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);

		// Crops 10 units off each side of the board below the 80-high top bar (source 10,90 to
		// 710,790, that is 700x700) and stretches it to 720x720, a zoom of about 1.03.
		newCanvas.drawBitmap(	bitmap,
								new Rect(	MorningApplication.GetDisplayWidth(10), 
											MorningApplication.GetDisplayHeight(90), 
											MorningApplication.GetDisplayWidth(710), 
											MorningApplication.GetDisplayHeight(790)
										),
								new Rect(	0, 
											0, 
											MorningApplication.GetDisplayWidth(720), 
											MorningApplication.GetDisplayHeight(720)
										),
								null);
		
		aniScreen.setImageBitmap(newBitmap);
	}
	
	private void MakeFullTimer(){
		nFullCount = 0;
		// The overlay is built before the timer starts so the first message already finds it.
		MakeFullDesc();
		Timer fullTimer = new Timer(true);
		
		TimerTask fullTask = new TimerTask(){
			public void run(){
				nFullCount++;
				// Game over ends the task early, but the message for that tick is still sent;
				// otherwise it runs for 21 ticks, about 2 s.
				if( bIsGameOver ){
					cancel();
				}
				if( nFullCount > 20 ){
					cancel();
				}
				
				if( nFullCount >= 0 ){
					Message msg = fullHandler.obtainMessage();
					fullHandler.sendMessage(msg);
				}
			}
		};
		fullTimer.schedule(fullTask, 0, 100);
	}
	
	/**
	 * The previous bar view is removed before a new one is added, so repeated calls keep one score
	 * bar in the layout.
	 */
	private void MakeScoreRectDesc() {
		if (aniScoreBar != null) {
			layout_2.removeView(aniScoreBar);
			aniScoreBar.setImageDrawable(null);
		}
		aniScoreBar = new ImageButton(this);
		aniScoreBar.setBackgroundColor(0x00000000);
		aniScoreBar.setContentDescription("Score1");
		aniScoreBar.setClickable(false);
		layout_2.addView(aniScoreBar);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(280), 
																				MorningApplication.GetDisplayHeight(80));
		param.topMargin = 0;
		param.leftMargin = 0;
		aniScoreBar.setLayoutParams(param);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		newCanvas.drawColor(0x00000000);

		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);
		newPaint.setColor( 0xFF000000);

		Paint newPaint2 = new Paint();
		newPaint2.setStyle(Paint.Style.FILL);
		newPaint2.setAntiAlias(true);
		newPaint2.setColor( 0xFFFFFFFF);
		
		// %06d zero-pads to six digits, so 1234 shows as " SCORE 001234"; scores above 999999
		// print more digits.
		String str = String.format(Locale.US, " SCORE %06d", nGameScore );
		// The text is fitted into 240x60 (280-40 by 80-20), leaving a margin inside the 280x80
		// bar.
		Rect rect = new Rect(	0,
								0,  
								MorningApplication.GetDisplayWidth(280) - MorningApplication.GetDisplayWidth(40), 
								MorningApplication.GetDisplayHeight(80) - MorningApplication.GetDisplayHeight(20)
							);
		
		newPaint.setTextSize(MainApplication.GetFontRect(rect, str));

		// When bEraseScoreText is set, the bar is left as an empty transparent bitmap and
		// DrawScore is not called.
		if( bEraseScoreText == false ){
			DrawScore();
			// Baseline at three quarters of the bar height, 60 of 80.
			newCanvas.drawText(str, MorningApplication.GetDisplayWidth(10), (float) (MorningApplication.GetDisplayHeight(80)*3/4.0), newPaint);
		}
		
		aniScoreBar.setImageBitmap(newBitmap);
	}	

	private void MakeScoreRectTimer(){
		nScoreRectCounter = 0;
		MakeScoreRectDesc();
		Timer scoreTimer = new Timer(true);
		
		TimerTask scoreTask = new TimerTask(){
			public void run(){
				nScoreRectCounter++;
				// Stops early on game over; otherwise counts 1 to 31 give 31 messages over about 3
				// s, the last one sent on the tick that cancels.
				if( bIsGameOver ){
					cancel();
				}
				if( nScoreRectCounter > 30 ){
					cancel();
				}
				
				if( nScoreRectCounter >= 0 ){
					Message msg = scoreRectHandler.obtainMessage();
					scoreRectHandler.sendMessage(msg);
				}
			}
		};
		scoreTimer.schedule(scoreTask, 0, 100);
	}
	
	private void MakeTimeRectDesc() {
		if (aniTimeBar != null) {
			layout_2.removeView(aniTimeBar);
			aniTimeBar.setImageDrawable(null);
		}
		aniTimeBar = new ImageButton(this);
		aniTimeBar.setBackgroundColor(0x00000000);
		aniTimeBar.setContentDescription("TimeBar");
		aniTimeBar.setClickable(false);
		layout_2.addView(aniTimeBar);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(280), 
																				MorningApplication.GetDisplayHeight(80));
		param.topMargin = 0;
		// Sits to the right of the score bar, which covers 0 to 280.
		param.leftMargin = MorningApplication.GetDisplayWidth(280);
		aniTimeBar.setLayoutParams(param);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		newCanvas.drawColor(0x00000000);

		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);
		
		if( bEraseScoreText == false ){
			newPaint.setColor( 0xFF000000);
		}else{
			newPaint.setColor( 0xFFFFFFFF);
		}

		String str = String.format(Locale.US, 
									" %s %s", 
									MainApplication.GetString("txtTimeTitle"), 
									stopWatchTime
								);
		Rect rect = new Rect(	0,
								0,  
								MorningApplication.GetDisplayWidth(280) - MorningApplication.GetDisplayWidth(40), 
								MorningApplication.GetDisplayHeight(80) - MorningApplication.GetDisplayHeight(20)
							);
		
		newPaint.setTextSize(GetTitleFont());
		Rect bounds = new Rect();
		newPaint.getTextBounds(str, 0, str.length(), bounds);
		
		// When bEraseTimeText is set, only the empty transparent bar is shown and DrawTime is not
		// called.
		if( bEraseTimeText == false ){
			DrawTime( 0 );
			newCanvas.drawText(	stopWatchTime, 
								(float) ((rect.width() - bounds.width()) / 2.0), 
								MorningApplication.GetDisplayHeight(80) - (float) ((rect.height() - bounds.height()) / 2.0), 
								newPaint);
		}
		
		aniTimeBar.setImageBitmap(newBitmap);
	}	

	private void MakeTimeRectTimer(){
		nTimeRectCounter = 0;
		MakeTimeRectDesc();
		Timer scoreTimer = new Timer(true);
		
		TimerTask scoreTask = new TimerTask(){
			public void run(){
				nTimeRectCounter++;
				// Same schedule as the score bar: up to 31 messages, cut short by game over.
				if( bIsGameOver ){
					cancel();
				}
				if( nTimeRectCounter > 30 ){
					cancel();
				}
				if( nTimeRectCounter >= 0 ){
					Message msg = timeRectHandler.obtainMessage();
					timeRectHandler.sendMessage(msg);
				}
			}
		};
		scoreTimer.schedule(scoreTask, 0, 100);
	}
	
}
