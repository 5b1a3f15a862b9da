/*
 * An image view for one puzzle piece, carrying its per-piece state in public fields that
 * TouchListener reads and writes during a drag. Each draw method swaps the shown bitmap, marks the
 * piece or raises it above its siblings. When the application type is 1, each also asks the
 * attached bubble to redraw so the bubble keeps pace with the piece.
 */
package com.teldatec.game.game;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;

//======================================================================================================================
public class PuzzlePiece extends AppCompatImageView {
    /**
     * Slot position as parent margins; TouchListener snaps the piece here on release when both
     * offsets are within a tenth of its diagonal.
     */
    public int xCoord;
    public int yCoord;
    public int pieceWidth;
    public int pieceHeight;
    public int originWidth;
    public int originHeight;
    public int position = -1;
    /**
     * TouchListener turns this true on the first drag above the 800-unit line; while it is false,
     * a press in the tray gives the piece focus.
     */
    public boolean bIsFree = false;
    public boolean canMove = true;
    public boolean reMove = false;
    public int itemID;
    public boolean bIsFocus = false;
    public Bitmap normalBitmap = null;
    public Bitmap focusBitmap = null;
    public PuzzleBubble mBubble = null;
    //==================================================================================================================
    public PuzzlePiece(Context context) {
        super(context);
    }
    //==================================================================================================================
    public void DrawNoFocus()
    {
        bIsFocus = false;
        this.setImageBitmap(normalBitmap);
        // mBubble is dereferenced without a null check, so it must be set whenever the app type is
        // 1.
        if( MainApplication.GetAppType() == 1 )
            mBubble.DrawBubble(true);

        MorningApplication.WriteLog("INFO", "PuzzlePiece", "piece", "DrawNoFocus");
    }
    //==================================================================================================================
    public void DrawFocus()
    {
        bIsFocus = true;
        this.setImageBitmap(focusBitmap);
        if( MainApplication.GetAppType() == 1 )
            mBubble.DrawBubble(true);
    }
    //==================================================================================================================
    public void DrawRework()
    {
        reMove= true;
        if( MainApplication.GetAppType() == 1 )
            mBubble.DrawBubble(true);
    }
    //==================================================================================================================
    public void SetFront()
    {
        this.bringToFront();

        if( MainApplication.GetAppType() == 1 )
            mBubble.DrawBubble(true);
    }
}
