package com.teldatec.game.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Puzzle game screen: builds the first piece image, keeps the score, and runs the thunder, rain
 * and fast-time item effects, each with a description image, an optional sound and a timer of
 * about 3 s.
 */
public class PuzzleActivity extends GameActivity
{
	private String mLevel;
	private Bitmap mbitmap;
	public RelativeLayout layout_2;

    // Item Area
	/////////////////////////////////////////////////////////////
	// The Description of Item
	private ImageButton aniThunderDesc = null;
	private ImageButton aniRainDesc = null;
	private ImageButton aniFastTimeDesc = null;
	final AnimationArea m_ThunderArea = new AnimationArea();
	final AnimationArea m_RainArea = new AnimationArea();
	final AnimationArea m_FastTimeArea = new AnimationArea();
    ///////////////////////////////////////////////////////////	  

	private long nGameScore = 0;								// 게임의 스코어.
    public boolean bIsGameOver = false;							// 게임의 종료 상태값;
    private boolean bBonus = false;								// 보너스 상태값;
    private int nItemAnimationCount = 0;
    private int nItemAnimationID = -1;
    
    private boolean bNoItemAnimation = false;
    
	/**
	 * Bubbles are matched to pieces by identity in itemAnimation.
	 */
	private final ArrayList<PuzzleBubble> lstBubble = new ArrayList<PuzzleBubble>();
	private int leftPoint = 0;
	private int rightPoint = 0;		
	private int topPoint = 0;
	private int bottomPoint = 0;
	private int thunder_left = 0;
	private int thunder_right = 0;		
	private int thunder_top = 0;
	private int thunder_bottom = 0;
	private int rain_left = 0;
	private int rain_right = 0;		
	private int rain_top = 0;
	private int rain_bottom = 0;
	private PuzzlePiece selectedPiece;
    private Bitmap gThunderbitmap,gThunderbitmap2;
    private Bitmap gRainbitmap,gRainbitmap2;
    private Bitmap gFastTimebitmap,gFastTimebitmap2,gFastTimebitmap3;
    /**
     * Builds the image of the top-left piece: the picture is scaled to the board, its first cell
     * is cut out, masked to the piece outline and outlined.
     */
    private Bitmap GetPiece0Bitmap()
    {
        int pieceLeft = MorningApplication.GetDisplayWidth(0);
        int pieceTop = MorningApplication.GetDisplayHeight(0);
        
        // 이미지를 화면의 크기에 맞게 변형
        int nCanvasWidth = MorningApplication.GetDisplayWidth(720);
        int nCanvasHeight = MorningApplication.GetDisplayHeight(720);
        
        int imageSourceWidth = MorningApplication.GetDisplayWidth(720);
        int imageSourceHeight = MorningApplication.GetDisplayHeight(720);

        Bitmap  lpSourceImage = Bitmap.createScaledBitmap(mbitmap, imageSourceWidth, imageSourceHeight, true);
        // The crop is as large as the scaled image, so it stays in bounds only while both offsets
        // are zero.
        Bitmap  lpShapeImage = Bitmap.createBitmap(lpSourceImage, Math.abs(pieceLeft), Math.abs(pieceTop), nCanvasWidth, nCanvasHeight);
               
        // mLevel is the number of cells per side; a non-numeric value throws NumberFormatException
        // and "0" makes the division below throw ArithmeticException.
        int level = Integer.parseInt(mLevel);
        
    	// Piece 0 is the top-left cell, e.g. a 1080 px canvas at level 3 gives 360 px cells.
    	int bitmapWidth = nCanvasWidth / level;
    	int bitmapHeight = nCanvasHeight / level;
                 
        Bitmap  lpNewBitmap = Bitmap.createBitmap(lpShapeImage, 0, 0, bitmapWidth, bitmapHeight);
        
        int sx = 0;
        int sy = 0;
        
        Bitmap lpPuzzleBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // The notch depth is a quarter of the cell height, e.g. 90 px for a 360 px cell.
        int burgerSize = bitmapHeight / 4;
        Canvas  mCanvas = new Canvas(lpPuzzleBitmap);
        Path path = new Path();
    	path.moveTo(sx, sy);
    	path.lineTo(sx + lpNewBitmap.getWidth(), sy);
    	path.lineTo(sx + lpNewBitmap.getWidth(), sy + (float)(lpNewBitmap.getHeight() / 3.0));

    	// 오른쪽 make burger
    	path.cubicTo(sx + lpNewBitmap.getWidth() - burgerSize, sy + (float)(lpNewBitmap.getHeight() / 6.0),
    			sx + lpNewBitmap.getWidth() - burgerSize, sy + (float)(lpNewBitmap.getHeight() / 6.0) * 5,
    			sx + lpNewBitmap.getWidth(), sy + (float)(lpNewBitmap.getHeight() / 3.0) * 2);

    	// 아래쪽 직선
    	path.lineTo(sx + lpNewBitmap.getWidth(), sy + lpNewBitmap.getHeight());
    	path.lineTo(sx + (float)(lpNewBitmap.getWidth() / 3.0) * 2, sy + lpNewBitmap.getHeight());

    	// 아래쪽 make burger
    	path.cubicTo(sx + (float)(lpNewBitmap.getWidth() / 6.0) * 5, sy + lpNewBitmap.getHeight() - burgerSize,
    			sx + (float)(lpNewBitmap.getWidth() / 6.0), sy + lpNewBitmap.getHeight() - burgerSize,
    			sx + (float)(lpNewBitmap.getWidth() / 3.0), sy + lpNewBitmap.getHeight());

    	// 왼쪽 직선
    	path.lineTo(sx, sy + lpNewBitmap.getHeight());
    	path.close();

    	// Set the paint attributes for the drawing
    	Paint paint = new Paint();
    	paint.setColor(Color.BLACK);
    	paint.setStyle(Paint.Style.FILL);

    	// 마스크!!
    	mCanvas.drawPath(path, paint);
    	// SRC_IN keeps bitmap pixels only where the black path already set alpha, so the path must
    	// be drawn before the bitmap; in the other order nothing has been drawn yet to clip
    	// against.
    	paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
    	// Draw the source (bitmap)
    	mCanvas.drawBitmap(lpNewBitmap, 0, 0, paint);

        // The wide translucent white stroke goes first and the thin dark one over it, so the edge
        // shows a light rim with a dark line along its middle.
        Paint mPaint = new Paint();
        mPaint.setColor(0x80FFFFFF);
        mPaint.setStyle(Paint.Style.STROKE) ;
        mPaint.setStrokeWidth(8);
        mCanvas.drawPath(path, mPaint);

        Paint mShadow = new Paint();
        mShadow.setColor(0x80000000);
        mShadow.setStyle(Paint.Style.STROKE) ;
        mShadow.setStrokeWidth(3);
        mCanvas.drawPath(path, mShadow);
        
        return lpPuzzleBitmap;
    }
	public void itemAnimation(PuzzlePiece piece, int itemScore)
    {
		selectedPiece = piece;
    	bNoItemAnimation = false;
    	
    	if(bBonus == true)
    	{
    		// The 2L widens the product to long, so a doubled score cannot overflow int before it
    		// is added.
    		nGameScore += (itemScore*2L);
    	}
    	else
    	{
            nGameScore += (itemScore);
    	}
        // The score is added and drawn before any early return, so every path counts it.
        DrawScore();

        if(piece.reMove == true)
        {
        	bNoItemAnimation = true;
        	MakeItemTimeTimer();
        	// The flag is cleared so a removed piece skips the animation once, not on every later
        	// call.
        	piece.reMove = false;
        	return;
        }

        int nAni = piece.itemID;
        // Item ID 0 is a plain piece: no effect animation, but the item timer still starts.
        if(nAni == 0)
        {
        	bNoItemAnimation = true;
           	MakeItemTimeTimer();
        	return;
        }
        else
        {
            // ID and frame count are set even when the game is over, though the bubble handling
            // below is then skipped.
            nItemAnimationID = nAni;
            nItemAnimationCount = 0;
        }

		if(!bIsGameOver)
		{
	    	if(MainApplication.GetAppType() == 1)	
	    	{	    		
	    		for(int i=0 ; i<lstBubble.size() ; i++)
		        {
		        	PuzzleBubble gBubble = lstBubble.get(i);
		        	if(gBubble.mPiece == piece)
		        	{
		        		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPiece.getLayoutParams();
		        		int nLeft = params.leftMargin;
		        		// The piece is shifted up 80 units and the test area grows upward by half
		        		// its height, e.g. a 100-unit piece is tested over 150 units starting 50
		        		// above its shifted top.
		        		int nTop = params.topMargin - MorningApplication.GetDisplayHeight(80);
		        		int nWidth = params.width;
		        		int nHeight = params.height;
		        		
		        		if(!IsBubbleArea(nLeft,nTop-nHeight/2,nWidth,nHeight*3/2))
		        		{
			        		gBubble.MoveBubble();
		        		}
		        		else
		        		{
		        			gBubble.DeleteBubble();
		        		}
		        		// Only the first bubble bound to this piece is handled.
		        		break;
		        	}
		        }
	            MakeItemTimeTimer();
	    	}	
		}		        
    }

	void MakeRandomRect()
	{

		// nextInt throws IllegalArgumentException for a bound that is not positive, so the board
		// must be at least 3 px wide and 2 px high.
		Random random = new Random();
		int nRandom = 0;

		// The thunder box is a third of the board each way and starts in the first two thirds, so
		// it always ends inside the board; e.g. with 1080 px, left is 0 to 719 and right at most
		// 1079.
		nRandom = random.nextInt(MorningApplication.GetDisplayWidth(720)*2/3);
		thunder_left = nRandom;
		thunder_right = nRandom+MorningApplication.GetDisplayWidth(720)/3;

		nRandom = random.nextInt(MorningApplication.GetDisplayHeight(720)*2/3);
		thunder_top = nRandom;
		thunder_bottom = nRandom+MorningApplication.GetDisplayHeight(720)/3;


		// The rain box starts in the first third and is 400 units wide; e.g. at a scale of 1.5,
		// left is below 360 px and right below 960 px on a 1080 px board.
		nRandom = random.nextInt(MorningApplication.GetDisplayWidth(720)/3);
		rain_left = nRandom;
		rain_right = nRandom+MorningApplication.GetDisplayWidth(400);

		nRandom = random.nextInt(MorningApplication.GetDisplayHeight(720)*2/3);
		rain_top = nRandom;
		rain_bottom = nRandom+MorningApplication.GetDisplayHeight(150);

	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// THUNDER
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	private int nThunderCounter;
    private final Handler thunderHandler;
    private void MakeThunderDesc()
    {
    	// An earlier description view is detached first so repeated strikes never stack images.
    	if(aniThunderDesc != null)
    	{
    		layout_2.removeView(aniThunderDesc);
    		aniThunderDesc.setImageDrawable(null);
    	}    	
    	aniThunderDesc = new ImageButton(this);
		aniThunderDesc.setBackgroundColor(Color.TRANSPARENT);
		aniThunderDesc.setContentDescription("Thunder");
		aniThunderDesc.setClickable(false);
		layout_2.addView(aniThunderDesc);	
        
        // leftPoint to bottomPoint are shared with the rain effect; whichever description was
        // built last owns them.
        leftPoint = thunder_left;
        rightPoint = thunder_right;
        topPoint = thunder_top;
        bottomPoint = thunder_bottom;

		RelativeLayout.LayoutParams clickNewBtnParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));		

		// Centres the 200-unit image on the thunder box by subtracting half its size.
		clickNewBtnParams.leftMargin = (leftPoint+rightPoint)/2-MorningApplication.GetDisplayWidth(100);
		clickNewBtnParams.topMargin = (topPoint+bottomPoint)/2-MorningApplication.GetDisplayHeight(100);
		clickNewBtnParams.width =  MorningApplication.GetDisplayWidth(200);
		clickNewBtnParams.height = MorningApplication.GetDisplayHeight(200);
		aniThunderDesc.setLayoutParams(clickNewBtnParams);


        int nCanvasWidth = MorningApplication.GetDisplayWidth(200);
        int nCanvasHeight = MorningApplication.GetDisplayHeight(200);

              
        Bitmap lpPuzzleBitmap = Bitmap.createBitmap(nCanvasWidth, nCanvasHeight, Bitmap.Config.ARGB_8888);
        Canvas  mCanvas = new Canvas(lpPuzzleBitmap);  
        
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);			
        
        Paint mBackgroud = new Paint();
        mBackgroud.setStyle(Paint.Style.FILL);
        mBackgroud.setAntiAlias(true);  
        mBackgroud.setColor(0xFFFFFFFF);
        
    	Bitmap lpNewBitmap = MainApplication.GetBitmap("thunderaction");

		Rect src = new Rect(0, 0, lpNewBitmap.getWidth(), lpNewBitmap.getHeight());
		Rect dst = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
				MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
		mCanvas.drawBitmap(lpNewBitmap, src, dst, null);
        gThunderbitmap = Bitmap.createBitmap(lpPuzzleBitmap);
        
        // the second frame reuses the source rectangle of the first image
        lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
        Canvas  mCanvas2 = new Canvas(lpPuzzleBitmap); 
        lpNewBitmap = MainApplication.GetBitmap("tunderaction2");
		mCanvas2.drawBitmap(lpNewBitmap, src, dst, null);

 		      
        gThunderbitmap2 = Bitmap.createBitmap(lpPuzzleBitmap);

        if(IsSound()==true)
        	PlayEffect("mp3/thunder.mp3");
    		
    }
	
	private void MakeThunderTimer()
	{
		nThunderCounter = 0;
		// A daemon timer fires at once and then every 100 ms; each tick posts a message so the
		// handler does the redraw on its own thread.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask()
		{
	         @Override
	         public void run()
	         {
	             nThunderCounter++;
	             // The 31st tick, about 3 s in, still sends a message, then clears the area and
	             // cancels the task. Starting again while one runs adds a second task on the same
	             // counter, so both end sooner.
	             if(nThunderCounter>30)
	             {
	                 Message msg = thunderHandler.obtainMessage();
	                 thunderHandler.sendMessage(msg);
	                 m_ThunderArea.RemoveArea();
	                 cancel();
	             }
	             else
	             {
	                 Message msg = thunderHandler.obtainMessage();
	                 thunderHandler.sendMessage(msg);
	             }
	         }
	     },0,100);
	}

///////////////////////////////////////////////////////////////////////////////////////////////////////////
// RAIN
///////////////////////////////////////////////////////////////////////////////////////////////////////////
private int nRainCounter;
private final Handler rainHandler;
private void MakeRainDesc()
{
	if(aniRainDesc != null)
	{
		layout_2.removeView(aniRainDesc);
		aniRainDesc.setImageDrawable(null);
	}    	
	aniRainDesc = new ImageButton(this);
	aniRainDesc.setBackgroundColor(Color.TRANSPARENT);
	aniRainDesc.setContentDescription("Rain1");
	aniRainDesc.setClickable(false);
	layout_2.addView(aniRainDesc);	
    
    leftPoint = rain_left;
    rightPoint = rain_right;
    topPoint = rain_top;
    bottomPoint = rain_bottom;

	RelativeLayout.LayoutParams clickNewBtnParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));		

	clickNewBtnParams.leftMargin = (leftPoint+rightPoint)/2-MorningApplication.GetDisplayWidth(100);
	// Subtracting the full 200 units places the image above the box centre; the clamp below keeps
	// it from leaving the top edge, e.g. a box centred 75 units down would give -125.
	clickNewBtnParams.topMargin = (topPoint+bottomPoint)/2-MorningApplication.GetDisplayHeight(200);

	if(clickNewBtnParams.topMargin<MorningApplication.GetDisplayHeight(0))
		clickNewBtnParams.topMargin = MorningApplication.GetDisplayHeight(0);
	
	clickNewBtnParams.width =  MorningApplication.GetDisplayWidth(200);
	clickNewBtnParams.height = MorningApplication.GetDisplayHeight(200);
	aniRainDesc.setLayoutParams(clickNewBtnParams);


    int nCanvasWidth = MorningApplication.GetDisplayWidth(200);
    int nCanvasHeight = MorningApplication.GetDisplayHeight(200);           
    Bitmap lpPuzzleBitmap = Bitmap.createBitmap(nCanvasWidth, nCanvasHeight, Bitmap.Config.ARGB_8888);
    Canvas  mCanvas = new Canvas(lpPuzzleBitmap);  
    
    Paint mPaint = new Paint();
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);			
    
    Paint mBackgroud = new Paint();
    mBackgroud.setStyle(Paint.Style.FILL);
    mBackgroud.setAntiAlias(true);  
    mBackgroud.setColor(0xFFFFFFFF);
    
	Bitmap lpNewBitmap = MainApplication.GetBitmap("rainaction");

	Rect src = new Rect(0, 0, lpNewBitmap.getWidth(), lpNewBitmap.getHeight());
	Rect dst = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
			MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
	mCanvas.drawBitmap(lpNewBitmap, src, dst, null);
    gRainbitmap= Bitmap.createBitmap(lpPuzzleBitmap);
    
    lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
    Canvas  mCanvas2 = new Canvas(lpPuzzleBitmap); 
    lpNewBitmap = MainApplication.GetBitmap("rainaction2");

	mCanvas2.drawBitmap(lpNewBitmap, src, dst, null);

		      
    gRainbitmap2 = Bitmap.createBitmap(lpPuzzleBitmap);

    if(IsSound()==true)
    	PlayEffect("mp3/rain.mp3");
		
}

private void MakeRainTimer()
{
	// Same schedule as the thunder timer: 31 ticks of 100 ms, then the rain area is cleared.
	nRainCounter = 0;
	Timer timer = new Timer(true);
	timer.schedule(new TimerTask()
	{
         @Override
         public void run()
         {
        	 nRainCounter++;
             if(nRainCounter>30)
             {
            	 Message msg = rainHandler.obtainMessage();
            	 rainHandler.sendMessage(msg);
            	 m_RainArea.RemoveArea();
                 cancel();
             }
             else
             {
            	 Message msg = rainHandler.obtainMessage();
            	 rainHandler.sendMessage(msg);
             }
         }
     },0,100);
}
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
// FastTime
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
private int nFastTimeCounter;
private final Handler fasttimeHandler;
private void MakeFastTimeDesc()
{
	layout_2.removeView(aniFastTimeDesc);

	if(aniFastTimeDesc != null)
	{
		layout_2.removeView(aniFastTimeDesc);
		aniFastTimeDesc.setImageDrawable(null);
	}    	
	aniFastTimeDesc = new ImageButton(this);
	aniFastTimeDesc.setBackgroundColor(Color.TRANSPARENT);
	aniFastTimeDesc.setContentDescription("Fasttime");
	aniFastTimeDesc.setClickable(false);
	layout_2.addView(aniFastTimeDesc);	

	RelativeLayout.LayoutParams clickNewBtnParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));		

	clickNewBtnParams.leftMargin = MorningApplication.GetDisplayWidth(320);
	clickNewBtnParams.topMargin = MorningApplication.GetDisplayHeight(40);
	clickNewBtnParams.width =  MorningApplication.GetDisplayWidth(200);
	clickNewBtnParams.height = MorningApplication.GetDisplayHeight(200);
	aniFastTimeDesc.setLayoutParams(clickNewBtnParams);
    // The hit area matches the image bounds exactly: 320 to 520 by 40 to 240 units.
    Rect rcArea = new Rect(MorningApplication.GetDisplayWidth(320), MorningApplication.GetDisplayHeight(40), MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(240));
    m_FastTimeArea.SetArea(rcArea);

    int nCanvasWidth = MorningApplication.GetDisplayWidth(200);
    int nCanvasHeight = MorningApplication.GetDisplayHeight(200);           
    Bitmap lpPuzzleBitmap = Bitmap.createBitmap(nCanvasWidth, nCanvasHeight, Bitmap.Config.ARGB_8888);
    Canvas  mCanvas = new Canvas(lpPuzzleBitmap);  
    
    Paint mPaint = new Paint();
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);			
    
    Paint mBackgroud = new Paint();
    mBackgroud.setStyle(Paint.Style.FILL);
    mBackgroud.setAntiAlias(true);  
    mBackgroud.setColor(0xFFFFFFFF);
    
	Bitmap lpNewBitmap = MainApplication.GetBitmap("fasttimeaction");

	Rect src = new Rect(0, 0, lpNewBitmap.getWidth(), lpNewBitmap.getHeight());
	Rect dst = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
			MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
	mCanvas.drawBitmap(lpNewBitmap, src, dst, null);
    gFastTimebitmap = Bitmap.createBitmap(lpPuzzleBitmap);
    
    lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
    Canvas  mCanvas2 = new Canvas(lpPuzzleBitmap); 
    lpNewBitmap = MainApplication.GetBitmap("fasttimeaction2");
	mCanvas2.drawBitmap(lpNewBitmap, src, dst, null);		      
    gFastTimebitmap2 = Bitmap.createBitmap(lpPuzzleBitmap);

    lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
    Canvas  mCanvas3 = new Canvas(lpPuzzleBitmap); 
    lpNewBitmap = MainApplication.GetBitmap("fasttimeaction3");
	mCanvas3.drawBitmap(lpNewBitmap, src, dst, null);	     
    gFastTimebitmap3= Bitmap.createBitmap(lpPuzzleBitmap);
    

    if(IsSound()==true)    
    	PlayEffect("mp3/clock.mp3");

		
}

private void MakeFastTimeTimer()
{
	// Same schedule as the thunder timer: 31 ticks of 100 ms, then the fast-time area is cleared.
	nFastTimeCounter = 0;
	Timer timer = new Timer(true);
	timer.schedule(new TimerTask()
	{
        @Override
        public void run()
        {
           nFastTimeCounter++;
           if(nFastTimeCounter>30)
           {
              Message msg = fasttimeHandler.obtainMessage();
              fasttimeHandler.sendMessage(msg);
              m_FastTimeArea.RemoveArea();
              cancel();
           }
           else
           {
              Message msg = fasttimeHandler.obtainMessage();
              fasttimeHandler.sendMessage(msg);
           }
        }
    },0,100);

}	
}
