package com.teldatec.game.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

//======================================================================================================================
/**
 * The bubble of the bubble game (app type 1) that shows the item a piece carries (itemID 1 to 12: the
 * extra points, 13 and up: "?" for a random action). It floats just above its piece, in the band that
 * itemAnimation tests with IsBubbleArea, and follows the piece on every DrawBubble.
 */
public class PuzzleBubble extends AppCompatImageView {
	public PuzzlePiece mPiece;
	private final PuzzleActivity activity;
	// Taken (MoveBubble) or burst (DeleteBubble): the bubble is never drawn again.
	private boolean bDeleted = false;
	// Blown off its piece by the wind: it stays where the wind left it.
	private boolean bWind = false;
	private int nDrawnSize = 0;
	private int nDrawnItemID = -1;

	//==================================================================================================================
	PuzzleBubble(Context context, PuzzleActivity _activity, PuzzlePiece piece) {
		super(context);
		activity = _activity;
		mPiece = piece;
		piece.mBubble = this;
		setBackgroundColor(Color.TRANSPARENT);
		setContentDescription("Bubble");
		setClickable(false);
	}
	//==================================================================================================================
	public void DrawBubble(boolean bShow) {
		if (bDeleted || bWind) return;

		RelativeLayout.LayoutParams pieceParams = (RelativeLayout.LayoutParams) mPiece.getLayoutParams();
		int nSize = pieceParams == null ? 0 : Math.min(pieceParams.width, pieceParams.height) / 2;
		// Only a piece in the layout that carries an item shows a bubble; a placed piece has itemID 0.
		if (!bShow || mPiece.itemID == 0 || mPiece.getParent() != activity.layout_2 || nSize <= 0) {
			HideBubble();
			return;
		}

		if (getParent() == null)
			activity.layout_2.addView(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nSize, nSize);
		params.leftMargin = pieceParams.leftMargin + (pieceParams.width - nSize) / 2;
		params.topMargin = pieceParams.topMargin - nSize;
		setLayoutParams(params);

		if (nSize != nDrawnSize || mPiece.itemID != nDrawnItemID) {
			nDrawnSize = nSize;
			nDrawnItemID = mPiece.itemID;
			setImageBitmap(MakeBubbleBitmap(nSize));
		}
		bringToFront();
	}
	//==================================================================================================================
	private Bitmap MakeBubbleBitmap(int nSize) {
		Bitmap bitmap = Bitmap.createBitmap(nSize, nSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float fRadius = nSize / 2f;
		float fRim = Math.max(1f, nSize / 20f);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xA04FC3F7);
		canvas.drawCircle(fRadius, fRadius, fRadius - fRim, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(fRim);
		paint.setColor(0xE0FFFFFF);
		canvas.drawCircle(fRadius, fRadius, fRadius - fRim, paint);

		// A placed piece scores 110 + itemID*10, a plain one 110.
		String str = mPiece.itemID >= 13 ? "?" : "+" + (mPiece.itemID * 10);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		paint.setTextSize(nSize / 3f);
		canvas.drawText(str, fRadius, fRadius - (paint.descent() + paint.ascent()) / 2, paint);
		return bitmap;
	}
	//==================================================================================================================
	private void HideBubble() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
	//==================================================================================================================
	/**
	 * The piece was placed outside the effect areas and its item is taken: the bubble rises and fades out.
	 */
	public void MoveBubble() {
		if (bDeleted) return;
		bDeleted = true;

		if (getParent() == null) return;
		animate().translationYBy(-2f * getLayoutParams().height).alpha(0f).setDuration(1000).withEndAction(this::RemoveBubble);
	}
	//==================================================================================================================
	/**
	 * The wind carries the bubble off its piece to (x, y), in layout_2 pixels; the piece keeps its item.
	 */
	public void MoveWindBubble(int x, int y) {
		if (bDeleted || getParent() == null) return;
		bWind = true;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		animate().translationX(x - params.leftMargin).translationY(y - params.topMargin).setDuration(1000);
	}
	//==================================================================================================================
	/**
	 * The piece was placed inside an effect area: the bubble bursts at once.
	 */
	public void DeleteBubble() {
		bDeleted = true;
		RemoveBubble();
	}
	//==================================================================================================================
	public void RemoveBubble() {
		animate().cancel();
		HideBubble();
	}
}
