package com.teldatec.game.game;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends GameActivity {
	private Bitmap mbitmap;
	private ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();
	public RelativeLayout layout_2;
	private final ArrayList<PuzzleBubble> lstBubble = new ArrayList<PuzzleBubble>();
		
	private final ArrayList<PuzzlePiece> showPieceList = new ArrayList<PuzzlePiece>();			
	private void refreshPieceList() {
		int nCount 				= 0;
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree || piece.canMove == false ) continue;
			nCount++;
		}
		
		// The page count is only ever lowered here, never raised. Java division truncates toward
		// zero, so 0 pieces still give one page: (0-1)/10+1 = 1, and 23 pieces give 3.
		if ( nTotalPage > (nCount-1) / 10+1 )
			nTotalPage 			= (nCount-1) / 10+1;
		
		// Keeps nPage on the last page that still has pieces. With 23 pieces the highest page is
		// (23-1)/10 = 2; with 0 pieces it is 0.
		if ( nPage > (nCount-1) / 10 )
			nPage 				= (nCount-1) / 10;
		
		for ( int i = 0; i < showPieceList.size(); i++){				
			PuzzlePiece piece 	= showPieceList.get(i);
			if ( piece == null ) continue;
			// Free pieces are not removed from layout_2; only pieces still waiting in the tray are
			// taken off.
			if ( piece.bIsFree == true ) continue;
			if ( MainApplication.GetAppType() == 1 ) 
			{
				piece.mBubble.RemoveBubble();
			}
			layout_2.removeView(piece);
		}
		if ( MainApplication.GetAppType() == 1 ) lstBubble.clear();
		if ( showPieceList.size() > 0 ) showPieceList.subList(0, showPieceList.size()).clear();

		// index of the first piece that belongs to the current page
		int nFirst    	= 0;
		int nFirstIndex	= 0;
		// This counts every non-free piece, including ones with canMove false. It stops at the
		// (nPage*10+1)-th such piece, so for nPage 1 it stops at the 11th.
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree == false ) nFirst++;
			if ( nFirst > nPage*10 ) break;
			nFirstIndex++;
		}
		
		int nOffset = 0;
		int nShown 	= 0;
		// Shows at most ten pieces per page, skipping free or unmovable ones, until pieces runs
		// out.
		while ( nShown < 10 ) {
			int nIndex = nFirstIndex + nOffset;
			if ( nIndex >= pieces.size() ) break;
			PuzzlePiece piece = pieces.get(nIndex);
			nOffset++;
			if ( piece.bIsFree == true ) {
				continue;
			}
			if ( piece.canMove == false ) {
				continue;
			}
			layout_2.addView(piece);
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
			// This is the height left below the board, after subtracting the scaled 720, 70 and 80
			// bands. App type 1 also reserves a scaled 150.
			int nHeight = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(720) - MorningApplication.GetDisplayHeight(70) - MorningApplication.GetDisplayHeight(80);
			if ( MainApplication.GetAppType() == 1 ) nHeight = nHeight - MorningApplication.GetDisplayHeight(150);
			// two rows of five pieces share the space below the board
			int nWidth = Math.min(nHeight / 2, MorningApplication.GetDisplayHeight(140));
			// nSlot-nPage*10 equals nShown, so nShown%5 picks the column (0 to 4) and nShown<5
			// picks the top row.
			int nSlot = nPage*10+nShown;
			
			relativeParams.leftMargin = MorningApplication.GetDisplayWidth(10) + ((nSlot-nPage*10)%5) * MorningApplication.GetDisplayWidth(140);
			if ( (nSlot%10) < 5 ){
				relativeParams.topMargin  = MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(70) + MorningApplication.GetDisplayHeight(80);
			}
			else {
				// The second row sits exactly one piece size below the first row.
				relativeParams.topMargin  = MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(70) + nWidth + MorningApplication.GetDisplayHeight(80);
			}
			
			relativeParams.width 	  = nWidth;
			relativeParams.height 	  = nWidth;
			piece.setLayoutParams(relativeParams);
			showPieceList.add(piece);
			
			// lstBubble was cleared above for this app type, so this check only sees bubbles added
			// during this same pass.
			if ( MainApplication.GetAppType() == 1 &&  piece.bIsFree == false )
			{
				boolean bExist = false;
				for ( int b = 0; b < lstBubble.size(); b++){
					PuzzleBubble objBubble = lstBubble.get(b);
					if ( objBubble.mPiece == piece ) {
						bExist = true;
						break;
					}	
				}
				
				if ( bExist == false )
				{
					PuzzleBubble objBubble = new PuzzleBubble(getApplicationContext(), this, piece);
					lstBubble.add(objBubble);
				}
			}	
			piece.bringToFront();	
			if ( MainApplication.GetAppType() == 1 )
				piece.mBubble.DrawBubble(true);
			nShown++;
		}
		DrawPage();
		// Next is shown unless this is the last page, and Prev unless it is the first.
		DrawNext(nPage != nTotalPage-1);
		DrawPrev(nPage != 0);

		if ( !MainApplication.IsOfflineMode() ) {
		if ( MainApplication.GetAppType() == 0 || MainApplication.GetAppType() == 2 ) {
			if ( MainApplication.IsLoadSaveMode() == true ) {
				DrawLoad();
				DrawSave();
			}
		}
		}
		
		boolean bFocus = false;
		for ( int i = 0; i < showPieceList.size(); i++){				
			PuzzlePiece piece 	= showPieceList.get(i);
			if ( piece.bIsFocus && piece.bIsFree == false )
				{ bFocus = true; break;}
			
		}
		// If no shown piece kept its focus, SetFocus(null) hands focus to the first movable shown
		// piece.
		if ( bFocus == false ) {
			SetFocus(null);
		}
	}
	
	private void refreshCanMovePiece() {
		for ( PuzzlePiece piece: pieces ) {
			if ( (piece.canMove == true && piece.bIsFree == true) || piece.reMove == true ) {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
				// The area test measures the top from below the scaled 80 band. Pieces inside the
				// animation area are not raised above it.
				if ( !IsAnimationArea(relativeParams.leftMargin, relativeParams.topMargin-MorningApplication.GetDisplayHeight(80), relativeParams.width, relativeParams.height ) ) {
					piece.bringToFront();	
				}
				if ( MainApplication.GetAppType() == 1 )
					piece.mBubble.DrawBubble(true);
			}
		}
	}
	
	private void addPieceItem(PuzzlePiece piece)
	{ 
		if (piece == null) return;
		// A positive itemID means the piece already has an item, and that item is kept.
		if (piece.itemID > 0) return;
		
		// items 1 to 12 get one slot each, the remaining slots hold item 13
		int nItemArray[] = new int[24];
		int nIndex = 0;
		for ( int i = 0; i < 1; i++ ) {
			nItemArray[nIndex] = 1;
			nIndex++;
		}
		for ( int i = nIndex; i < 2; i++ ) {
			nItemArray[nIndex] = 2;
			nIndex++;
		}
		for ( int i = nIndex; i < 3; i++ ) {
			nItemArray[nIndex] = 3;
			nIndex++;
		}
		for ( int i = nIndex; i < 4; i++ ) {
			nItemArray[nIndex] = 4;
			nIndex++;
		}
		for ( int i = nIndex; i < 5; i++ ) {
			nItemArray[nIndex] = 5;
			nIndex++;
		}
		for ( int i = nIndex; i < 6; i++ ) {
			nItemArray[nIndex] = 6;
			nIndex++;
		}
		for ( int i = nIndex; i < 7; i++ ) {
			nItemArray[nIndex] = 7;
			nIndex++;
		}
		for ( int i = nIndex; i < 8; i++ ) {
			nItemArray[nIndex] = 8;
			nIndex++;
		}
		for ( int i = nIndex; i < 9; i++ ) {
			nItemArray[nIndex] = 9;
			nIndex++;
		}
		for ( int i = nIndex; i < 10; i++ ) {
			nItemArray[nIndex] = 10;
			nIndex++;
		}
		
		for ( int i = nIndex; i < 11; i++ ) {
			nItemArray[nIndex] = 11;
			nIndex++;
		}
		for ( int i = nIndex; i < 12; i++ ) {
			nItemArray[nIndex] = 12;
			nIndex++;
		}
		// Item 13 fills slots 12 to 23. It has a 12/24 = 1/2 chance, while items 1 to 12 each have
		// 1/24.
		for ( int i = nIndex; i < 24; i++ ) {
			nItemArray[nIndex] = 13;
			nIndex++;
		}
		
		Random rad = new Random();
		int nIndexItem = rad.nextInt(24);
		piece.itemID = nItemArray[nIndexItem];
	}
	
	public boolean bIsGameOver = false;

	private int leftPoint 	= 0;
	private int rightPoint 	= 0;
	private int topPoint 	= 0;
	private int bottomPoint = 0;
	private int rain_left 	= 0;
	private int rain_right 	= 0;
	private int rain_top 	= 0;
	private int rain_bottom = 0;
	
	public void MakeRefreshTimer() {
		nRefreshCount = 0;
		// The first run at 0 ms only counts. The run about 10 ms later posts a single refresh to
		// refreshHandler and cancels. Calling this again resets the shared counter.
		new Timer(true).schedule(new TimerTask() {
			
			@Override
			public void run() {
				if ( nRefreshCount == 1) {
					Message message = refreshHandler.obtainMessage();
					refreshHandler.sendMessage(message);	
					cancel();
				}
				
				nRefreshCount++;
			}
		}, 0, 10);
	}	
	private int nRefreshCount = 0;
	private final Handler refreshHandler;
	
	private void MakeFocusTimer() {
		// Posts a focus message right away and then every second until bIsGameOver is set.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				if (bIsGameOver == false)
				{
					Message message = focusHandler.obtainMessage();
					focusHandler.sendMessage(message);	
				}
				else cancel();
			}
		}, 0, 1000L);
	}
		
	private final Handler focusHandler;
	
	private final ArrayList<PuzzlePiece> focusList = new ArrayList<PuzzlePiece>();
	private boolean bIsFocusing 	= false;
	private boolean bIsSetFocus 	= false;
	public void SetFocus(PuzzlePiece p)	{	
		// While this flag is set, runFocusing leaves focusList alone.
		bIsSetFocus = true;
				
		// With null, the first movable non-free shown piece is chosen. If there is none, focus is
		// cleared from every piece.
		if ( p==null ) {
			for ( PuzzlePiece _p:showPieceList) {
				if ( !_p.canMove ) continue;
				if ( _p.bIsFree ) continue;
				p = _p;
				break;
			}
	    }
	    else if (!p.canMove || p.bIsFree){
	    	bIsSetFocus = false;
	    	return;
	    }
	    
	    if ( p != null )
	    	focusList.add(focusList.size(), p);
	    else {
	    	for (PuzzlePiece _p:pieces) {
	    		if (_p.bIsFocus)
	    			_p.DrawNoFocus();    		
	    	}
	    }
	    bIsSetFocus = false;
	}

	/**
	 * Handles one queued request per call, the oldest first. The piece is checked again because it
	 * may have become free or unmovable since it was queued.
	 */
	private void runFocusing(){
		if ( bIsSetFocus ) return;
		
		if ( focusList.size() > 0 ) {
			PuzzlePiece p = focusList.remove(0);
			bIsFocusing = true;
			for (PuzzlePiece _p:showPieceList) {
	    		if (_p.bIsFocus) _p.DrawNoFocus();    		
	    	}
			if (p != null && !p.bIsFree && p.canMove)
			    p.DrawFocus();
			bIsFocusing = false;
		}
	}

	private int nPage 		= 0;
	private int nTotalPage 	= 0;
	
	private void onPrevClick(View v) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzlePrev");
		
		int nCount = 0;
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree || piece.canMove == false ) continue;
			nCount++;
		}
		
		nTotalPage = (nCount-1) / 10+1;

		// On page 0 the page stays 0 and no refresh is done.
		if ( nPage > 0 ){
			nPage--;
			refreshPieceList();
		}else
			nPage = 0;

		if ( nPage == 0 ){
			DrawPrev(false);
			DrawNext(nTotalPage > 1);
		}else{
			DrawPrev(true);
			DrawNext(nTotalPage-1 > nPage);
		}
	}
	private void onNextClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleNext");
		
		int nCount = 0;
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree || piece.canMove == false ) continue;
			nCount++;
		}
		
		nTotalPage = (nCount-1) / 10+1;
		
		// Moves forward only when a later page exists. For example, 10 pieces give (10-1)/10 = 0,
		// so there is a single page.
		if ( nPage < (nCount-1) / 10 ){
			nPage++;
			refreshPieceList();
		}
		else nPage = (nCount-1) / 10;
		DrawNext(nPage != nTotalPage-1);
		DrawPrev(nPage != 0);
	}
	private void onSaveClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleSave");
		SavedGames();
	}
	private void onLoadClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleLoad");
		LoadGames();
	}
	
	private boolean bHint 	= false;
	private long lHintTime 	= 0;
	private int nHintCount 	= 0;
	private ImageView imageView;
	private void onItemHintClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleHint");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			
			// Each click spends one hint, and never while a hint is active.
			if ( bHint	) return;
			if ( nHintCount <= 0 ) return;
			nHintCount--;
			MakeHintTimer();
		}
	}
	private void MakeHintTimer() {
		bHint = true;
		imageView.setImageBitmap(mbitmap);
		lHintTime = System.currentTimeMillis();
		MakeFullTimer();
		// Posts every second, then posts a last message and cancels after 10 s or at game over.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				long nAfter = System.currentTimeMillis();
				if ( bIsGameOver || ( nAfter-lHintTime ) > 10000L ) {
					Message message = hintHandler.obtainMessage();
					hintHandler.sendMessage(message);
					cancel();
				}
				else {
					Message message = hintHandler.obtainMessage();
					hintHandler.sendMessage(message);
					
				}
			}
		}, 0, 1000L);
	}
	private final Handler hintHandler;
	private void addHintItemCount() {
		nHintCount++;
		DrawItemIcon("hint", "hint", 10, nHintCount);
	}
	
	private boolean bAuto 	= false;
	private int nAutoCount 	= 0;	
	private PuzzlePiece autoPiece;
	private void onItemAutoClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleAuto");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			// One use at a time. Only the first focused movable shown piece is auto-placed.
			if ( bAuto ) return;
			if ( nAutoCount <= 0 ) return;

			bAuto = true;
			nAutoCount--;
			MakeRandomRect();
			for (int m = 0 ; m < showPieceList.size(); m++){
				PuzzlePiece piece = showPieceList.get(m);
				if ( piece.bIsFocus && piece.canMove )
				{
					piece.bIsFree = true;
					piece.canMove = false;
					MakeRefreshTimer();
					autoPiece = piece;
					startAutoTimer();
					piece.DrawNoFocus();
					// A count of 0 draws the icon with -1 instead of a number.
					if ( nAutoCount == 0 )
						DrawItemIcon("auto", "auto", 0, -1);
					else
						DrawItemIcon("auto", "auto", 10, nAutoCount);
					return;
				}
			}
			// no focused piece: give the item back
			nAutoCount++;
			bAuto = false;
		}		
	}
	private void addAutoItemCount() {
		nAutoCount++;
		DrawItemIcon("auto", "auto", 10, nAutoCount);
	}
	
	private int nThunderRunCounter = 0;
	
	private int nWindRunCounter = 0;
	private void MakeWindRunTimer() {
		nWindRunCounter = 0;
		// Posts one message about 3 s after the start, then cancels.
		new Timer(true).schedule(new TimerTask() { 
	         public void run() { 
	        	 if ( nWindRunCounter == 1) {
	        		 Message message = windRunHandler.obtainMessage();
	        		 windRunHandler.sendMessage(message);	
					 cancel();
	        	 }
	        	 
	        	 nWindRunCounter++;
	         }
    	}, 0, 3000L);
	}
	private final Handler windRunHandler;
		
	private void runWind() {
		Random mRanDom = new Random();
		
		int nCount = 0;
		for ( int i = 0; i < showPieceList.size(); i++){
			PuzzlePiece piece = showPieceList.get(i);
			// nRand runs from 1 to 10, so each shown piece has a 1 in 10 chance.
			int nRand = mRanDom.nextInt(10)+1;
			if ( nRand < 2 ) {
				// Only pieces holding an item take part. At most three are counted, but only the
				// first two have a target.
				if ( piece.itemID != 0 && nCount < 3 ) {
					if ( nCount == 0 ) 
					piece.mBubble.MoveWindBubble(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(600));
					if ( nCount == 1 ) 
					piece.mBubble.MoveWindBubble(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(700));
					nCount++;
				}
			}
		}
	}
	
	/**
	 * Posts one message about 2 s after the start, then cancels.
	 */
	private void MakeThunderRunTimer() {
		nThunderRunCounter = 0;
		new Timer(true).schedule(new TimerTask() { 
	         public void run() { 
	        	 if ( nThunderRunCounter == 1) {
	        		 Message message = thunderRunHandler.obtainMessage();
	        		 thunderRunHandler.sendMessage(message);	
					 cancel();
	        	 }
	        	 
	        	 nThunderRunCounter++;
	         }
    	}, 0, 2000);
	}
	private final Handler thunderRunHandler;

	private void runThunder() {
	    Random mRanDom = new Random();
		
	    int nCount = 0;
		for (PuzzlePiece piece:pieces) {	    	
	    	// Only pieces already placed (canMove false) are shaken loose.
	    	if ( piece.canMove == true ) continue;

	    	RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)piece.getLayoutParams();
	        // The offsets are unscaled pixels in the range -50 to 49 on each axis.
	        int nRand1 = mRanDom.nextInt(100)-50;
	        int nRand2 = mRanDom.nextInt(100)-50;
	        	
	        // Pieces on or outside the leftPoint..rightPoint, topPoint..bottomPoint box stay where
	        // they are.
	        if ( relativeParams.leftMargin <= leftPoint || relativeParams.leftMargin >= rightPoint ) continue;
	        if ( relativeParams.topMargin <= topPoint || relativeParams.topMargin >= bottomPoint ) continue;
	        
	        relativeParams.leftMargin = relativeParams.leftMargin + nRand1;
	        relativeParams.topMargin = relativeParams.topMargin + nRand2;
	        if ( relativeParams.topMargin < MorningApplication.GetDisplayHeight(80) )
	        	relativeParams.topMargin = MorningApplication.GetDisplayHeight(80);
	        
	        // The piece becomes movable again, and reMove makes refreshCanMovePiece bring it to
	        // front.
	        piece.canMove = true;
	        piece.reMove = true;
	    	piece.setLayoutParams(relativeParams); 
	    	piece.DrawRework();
	    	nCount++;
	    }
		// If nothing was moved, the board is checked for game over instead.
		if ( nCount == 0 ) {
			checkGameOver();
		}
	}

	private final ArrayList<RainInfo> lstInfo = new ArrayList<RainInfo>();
	private void MakeRainRunTimer() {
		// Finished rain entries are dropped before a new one is added.
		for ( int i = 0; i < lstInfo.size(); i++ ) {
			RainInfo info = lstInfo.get(i);
			if ( info != null ) {
			if ( info.bRunning  == false )
				lstInfo.remove(info);
			}
		}
		
		// Rect takes its arguments as left, top, right, bottom.
		Rect rc = new Rect(rain_left,rain_top,rain_right,rain_bottom);
		RainInfo info = new RainInfo(this,rc);
		lstInfo.add(info);
	}
	
	private long lFastTimerTime = 0;			 
	private boolean bFastTimer 	= false;
	private void MakeFastTimeRunTimer() {
		bFastTimer = true;
		lFastTimerTime = System.currentTimeMillis();
		new Timer(true).schedule(new TimerTask() { 
	         public void run() { 
	        	 long nAfter = System.currentTimeMillis();
	        	 // Same pattern as the hint timer: a message every second, then a final one after
	        	 // 10 s or at game over.
	        	 if ( bIsGameOver || ( nAfter-lFastTimerTime ) > 10000L ) {
	        		 Message message = fasttimeRunHandler.obtainMessage();
	        		 fasttimeRunHandler.sendMessage(message);	
					 cancel();
	        	 }
	        	 else {
	        		 Message message = fasttimeRunHandler.obtainMessage();
	        		 fasttimeRunHandler.sendMessage(message);
	        	 }
	         }
    	}, 0, 1000L);		
	}
	private final Handler fasttimeRunHandler;
	
	private int nSlowTimerCount = 0;
	private boolean bSlowTimer 	= false;
	private void onItemSlowTimerClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleSlowTimer");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			
			// Ignored while the slow timer is active or when no uses are left. Otherwise one use
			// is spent.
			if ( bSlowTimer	) return;
			if ( nSlowTimerCount <= 0 ) return;
			nSlowTimerCount--;
			MakeSlowTimerTimer();
		}
	}
		
	private void addSlowTimeItemCount() {
		nSlowTimerCount++;
		DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);
	}
	
	private int nBonusCount = 0;
	private boolean bBonus 	= false;
	private void onItemBonusClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleBonus");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			
			// Ignored while a bonus is active or when none are left.
			if ( bBonus	) return;
			if ( nBonusCount <= 0 ) return;
			nBonusCount--;
			MakeBonusTimer();
		}
	}

	private void addBonusItemCount() {
		nBonusCount++;
		DrawItemIcon("bonus", "bonus", 10, nBonusCount);
	}
	
	private boolean bSoundOn 				= false;
	private boolean bPlay					= false;
	private void onSoundClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleSound");
		
		if ( bSoundOn ) 
		{
			bSoundOn = false;
		}
		else 
		{
			// Turning sound on clears bPlay.
			bPlay = false;
			bSoundOn = true;
		}
	}
	
}
