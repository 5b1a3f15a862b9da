/*
 * Drives dragging of puzzle pieces. A press records the offset between the finger and the piece's
 * margins, each move shifts the piece by it and clamps it to the parent, and a release snaps the
 * piece into its slot when it is close enough. The screen splits at GetDisplayHeight(800): a press
 * below that line can focus a piece, and the first move above it frees the piece and resizes it. A
 * snapped piece is locked, sent behind its siblings and animated; in app type 1, a piece with
 * itemID 13 first gets a random item action.
 */
package com.teldatec.game.game;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;

import java.util.Random;

//======================================================================================================================
class TouchListener implements View.OnTouchListener
{
    /**
     * Set on ACTION_DOWN and reused by every move after it, so the grab point stays under the
     * finger.
     */
    private float xDelta;
    private float yDelta;
    private final PuzzleActivity activity;
    /**
     * While true, move events are consumed without effect; it is cleared at both exits of onTouch.
     */
    private boolean bIsProcess = false;
    private int xDiff, yDiff;

    TouchListener(PuzzleActivity _activity) {
        activity = _activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if( bIsProcess )
        {
            if( (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE )
                return true;
        }

        bIsProcess =true;

        final float x = event.getRawX();
        final float y = event.getRawY();

        // One tenth of the view's diagonal: for a 300x400 view, sqrt(90000+160000)=500 gives 50
        // pixels.
        double a = Math.pow(view.getWidth(),2);
        double b = Math.pow(view.getHeight(),2);
        double distance = Math.sqrt(a + b)/ 10;

        PuzzlePiece piece;
        piece = (PuzzlePiece) view;
        // Locked pieces consume every event, so a placed piece can no longer be dragged.
        if(!piece.canMove) {
            bIsProcess = false;
            return true;
        }

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        ViewGroup parent = (ViewGroup) piece.getParent();

        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:

                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                piece.SetFront();
                // Only a piece still in the tray, below the line and not yet freed, takes focus on
                // a press.
                if( lParams.topMargin > MorningApplication.GetDisplayHeight(800) && !piece.bIsFree )
                    activity.SetFocus(piece);

                break;

            case MotionEvent.ACTION_UP:

                // Example: margins (130,210) with slot (100,200) and distance 50 give offsets 30
                // and 10, both within range, so the piece snaps.
                xDiff = StrictMath.abs(piece.xCoord - lParams.leftMargin);
                yDiff = StrictMath.abs(piece.yCoord - lParams.topMargin);
                if (xDiff <= distance && yDiff <= distance)
                {
                    lParams.leftMargin = piece.xCoord;
                    lParams.topMargin = piece.yCoord;
                    if( (lParams.leftMargin + piece.originWidth ) > MorningApplication.GetDisplayWidth(700))
                        lParams.rightMargin = lParams.leftMargin + piece.originWidth + piece.originWidth / 5;

                    piece.setLayoutParams(lParams);

                    if( MainApplication.GetAppType() == 1 ) {
                        piece.mBubble.DrawBubble(true);
                        activity.MakeRandomRect();

                        if( piece.itemID == 13 ) {

                            // nextInt(10)+14 yields 14..23. This first pass maps 18 to 14 and 19
                            // to 15, and rerolls only on a repeat of mOldAction.
                            Random random = new Random();
                            int nRandomNumber = random.nextInt(10);
                            nRandomNumber += 14;

                            if (nRandomNumber == 18)
                                nRandomNumber = 14;

                            if (nRandomNumber == 19)
                                nRandomNumber = 15;

                            while (nRandomNumber == activity.mOldAction) {

                                nRandomNumber = random.nextInt(10);
                                nRandomNumber += 14;

                                if (nRandomNumber == 18)
                                    nRandomNumber = 14;

                                if (nRandomNumber == 19)
                                    nRandomNumber = 15;
                            }

                            // This loop rerolls any 14 or a repeat of the previous action, mapping
                            // 18 to 15 and 19 to 16, so the result is always 15, 16, 17 or 20..23.
                            while (nRandomNumber == 14 || nRandomNumber == activity.mOldAction) {
                                nRandomNumber = random.nextInt(10);
                                nRandomNumber += 14;

                                if (nRandomNumber == 18)
                                    nRandomNumber = 15;

                                if (nRandomNumber == 19)
                                    nRandomNumber = 16;
                            }

                            // Storing the pick as mOldAction makes the next item 13 pick
                            // differently; it also becomes itemID, so the animation id below
                            // reflects it.
                            activity.mOldAction = nRandomNumber;
                            piece.itemID = nRandomNumber;
                            activity.ItemAction(nRandomNumber);
                        }
                        piece.DrawNoFocus();
                        this.sendViewToBack(piece);
                        piece.canMove = false;

                        // The animation id is 110 plus ten times itemID, e.g. 15 gives 260; itemID
                        // is cleared after the call.
                        activity.itemAnimation(piece, 110+piece.itemID*10);
                        piece.itemID = 0;
                    }
                    else {
                        // Without items the piece scores through NoItemGamePoint and uses the
                        // fixed animation id 100.
                        activity.NoItemGamePoint();

                        this.sendViewToBack(piece);
                        piece.canMove = false;

                        activity.itemAnimation(piece,100);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                lParams.leftMargin = (int) (x - xDelta);
                lParams.topMargin = (int) (y - yDelta);
                // Above the line, clamping uses originWidth and originHeight; below it, the view's
                // current size is used.
                if( lParams.topMargin < MorningApplication.GetDisplayHeight(800) ) {
                    // Up to a fifth of the piece may pass the parent's right edge: parent 1000 and
                    // originWidth 200 give 840.
                    int nRightMargin = parent.getWidth() - piece.originWidth + piece.originWidth / 5;
                    if (lParams.leftMargin > nRightMargin) {
                        lParams.leftMargin = parent.getWidth() - piece.originWidth + piece.originWidth / 5;
                        lParams.rightMargin = lParams.leftMargin + piece.originWidth + piece.originWidth / 5;
                    }

                    // Applied after the fifth limit, this allows a 3/20 overhang instead: parent
                    // 1000 and originWidth 200 give a left of 830.
                    if (lParams.leftMargin + piece.originWidth >= MorningApplication.GetDisplayWidth(700)) {
                        lParams.leftMargin = parent.getWidth() - piece.originWidth + piece.originWidth * 3 / 20;
                        lParams.rightMargin = lParams.leftMargin + piece.originWidth + piece.originWidth * 3 / 20;
                    }
                    /// 표시창 안에서만 이동
                    if( lParams.leftMargin < 0 ) {
                        lParams.leftMargin = 0;
                    }
                    if(lParams.topMargin > parent.getHeight()- piece.originHeight ) {
                        lParams.topMargin = parent.getHeight() - piece.originHeight;
                    }
                    // Runs after the bottom clamp, so on a short parent the 80-unit top floor
                    // wins.
                    if( lParams.topMargin < MorningApplication.GetDisplayHeight(80)){
                        lParams.topMargin = MorningApplication.GetDisplayHeight(80);
                    }
                }
                else {
                    // In the tray the width or height is pinned to the current size whenever an
                    // edge clamp applies.
                    if (lParams.leftMargin > (parent.getWidth() - piece.getWidth())) {
                        lParams.leftMargin = parent.getWidth() - piece.getWidth();
                        lParams.width = piece.getWidth();
                    }
                    if( lParams.leftMargin < 0 ) {
                        lParams.leftMargin = 0;
                        lParams.width = piece.getWidth();
                    }
                    if (lParams.topMargin > (parent.getHeight() - piece.getHeight())) {
                        lParams.topMargin = parent.getHeight() - piece.getHeight();
                        lParams.height = piece.getHeight();
                    }
                }
                view.setLayoutParams(lParams);
                piece.SetFront();

                // Only the first move above the line enters here, because bIsFree then blocks it.
                // The layout is resized to board size, so margins are clamped again with
                // originWidth and originHeight.
                if( lParams.topMargin <  MorningApplication.GetDisplayHeight(800) && !piece.bIsFree ) {

                    piece.bIsFree = true;
                    piece.DrawNoFocus();
                    activity.SetFocus(null);

                    if( piece.position == 0 ) {
                        activity.DrawPiece0(piece);
                    }

                    lParams.width = piece.originWidth;
                    lParams.height = piece.originHeight;
                    if( lParams.leftMargin > (parent.getWidth() - piece.originWidth)) {
                        lParams.leftMargin = parent.getWidth() - piece.originWidth;
                        lParams.rightMargin = lParams.leftMargin + piece.originWidth;
                    }
                    if( lParams.leftMargin < 0 ) {
                        lParams.leftMargin = 0;
                        lParams.rightMargin = piece.originWidth;
                    }
                    if( lParams.topMargin > (parent.getHeight() - piece.originHeight)) {
                        lParams.topMargin = parent.getHeight() - piece.originHeight;
                    }
                    if( lParams.topMargin < 0 ) {
                        lParams.topMargin = 0;
                        lParams.bottomMargin = piece.originHeight;
                    }
                    view.setLayoutParams(lParams);

                    // The refresh timer starts once per piece, when the piece is freed.
                    activity.MakeRefreshTimer();

                    piece.SetFront();
                }
                break;
        }
        bIsProcess = false;
        return true;
    }

    /**
     * Removing and re-adding at index 0 puts the view first in drawing order, so its siblings draw
     * over it; the removal is needed because a view can have only one parent.
     */
    private void sendViewToBack(final View child) {
        final ViewGroup parent = (ViewGroup)child.getParent();
        if (parent != null) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
        MorningApplication.WriteLog("INFO", "TouchListener", "sendViewToBack", "sendViewToBack");
    }
}
