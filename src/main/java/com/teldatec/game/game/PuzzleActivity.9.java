package com.teldatec.game.game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.exifinterface.media.ExifInterface;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Puzzle 게임입니다.. 
 */
public class PuzzleActivity extends GameActivity {
	private String       		mLevel;
	private String       		mHint;
	private Bitmap      		mbitmap; 
	private ImageView			imageView;

	private boolean 			bHint 	= false;


	

	private void LoadWaitBitmap(String FileNm)
	{
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "LoadWaitBitmap : [" + FileNm + "]");
		final int W = MorningApplication.GetDisplayWidth(360);
		final int H = MorningApplication.GetDisplayHeight(360);
		final AssetManager assetManager = getAssets();
		final InputStream in;
		try {
			in = assetManager.open("img/" + FileNm);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);

			final int photoW = opt.outWidth;
			final int photoH = opt.outHeight;

			// Integer division: a 2000x1500 photo with W and H of 500 gives min(4, 3) = 3.
			// BitmapFactory treats values below 1 as 1 and rounds others down to a power of two,
			// so 3 decodes at half size.
			final int scaleFactor = Math.min(photoW / W, photoH / H);
			// The bounds pass consumed the stream; reset rewinds the asset stream so the full
			// decode reads from the start.
			in.reset();

			opt.inJustDecodeBounds = false;
			opt.inSampleSize = scaleFactor;
			Bitmap bitmap = BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);
			if ( bitmap != null) {
				// Crops to a centred square along the longer side, e.g. 800x600 keeps x 100..700
				// at 600x600.
				if ( bitmap.getWidth() > bitmap.getHeight() )
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
				else
					bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
			}
			mbitmap = bitmap;
	}
		 catch (IOException e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "LoadWaitBitmap Exception : " + e.toString());
			e.printStackTrace();
		}
	}
	
	private void LoadWaitPathBitmap(final String FilePath)
	{
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "LoadWaitPathBitmap : " + FilePath);
		final int W = MorningApplication.GetDisplayWidth(360);
		final int H = MorningApplication.GetDisplayHeight(360);

		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		MorningApplication.BitmapDecodeFromFile(FilePath, opt);
		
		final int photoW = opt.outWidth;
		final int photoH = opt.outHeight;

		final int scaleFactor = Math.min(photoW / W, photoH / H);

		opt.inJustDecodeBounds = false;
		opt.inSampleSize = scaleFactor;

		Bitmap bitmap = MorningApplication.BitmapDecodeFromFile(FilePath, opt);
		if ( bitmap.getWidth() > bitmap.getHeight() )
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
		else
			bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
		
		// 회전상태 설정
		try {
	        ExifInterface exif = new ExifInterface(FilePath);
	        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
	        // Rotation runs after the square crop, so the size does not change. Any other
	        // orientation value, flips included, leaves the bitmap as it is.
	        switch(exifOrientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90: bitmap = rotateImage(bitmap,   90); break;
	        case ExifInterface.ORIENTATION_ROTATE_180:bitmap = rotateImage(bitmap,  180); break;
	        case ExifInterface.ORIENTATION_ROTATE_270:bitmap = rotateImage(bitmap,  270); break;
	        }

	    } catch (IOException e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "LoadWaitPathBitmap Exception : " + e.toString());
	    	e.printStackTrace();
	    }
		mbitmap = bitmap;
	}
	
	
	private void setPicFromAsset(final String FileNm,ImageView imageView)
	{
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "setPicFromAsset : " + FileNm);
		// A fixed 540 target, unlike the display-based size in the other loaders.
		final int W = 540;
		final int H = 540;
		final AssetManager assetManager = getAssets();
		final InputStream in;
		try {
			
			in = assetManager.open("img/" + FileNm);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);

			final int photoW = opt.outWidth;
			final int photoH = opt.outHeight;

			final int scaleFactor = Math.min(photoW / W, photoH / H);
			in.reset();

			opt.inJustDecodeBounds = false;
			opt.inSampleSize = scaleFactor;
			Bitmap bitmap = BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);
			if ( bitmap != null) {
				if ( bitmap.getWidth() > bitmap.getHeight() )
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
				else
					bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
			}
			mbitmap = bitmap;
			imageView.setImageBitmap(mbitmap);

		}
		 catch (IOException e) {
			 MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "setPicFromAsset Exception : " + e.toString());
			 e.printStackTrace();
			 // Shows the error text on screen as well as logging it.
			 Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();  			// 메세지롤 띄운다.
		}
	}
	

	/**
	 * 정사각형 표모자이크를 구현한다.
	 * @param ilen	: 가로/세로 조각 수
	 * @return 만들어진 조각 목록
	 */
	
	private ArrayList<PuzzlePiece> splitImage(int ilen) {		
		ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>(ilen * ilen);
	
		imageView.setImageBitmap(mbitmap);
		// This local shadows the field; the image is read back from the view so it matches what
		// the view holds.
		Bitmap mbitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		
		int xo = MorningApplication.GetDisplayWidth(0);
		int yo = MorningApplication.GetDisplayHeight(0);

		int src_iw = MorningApplication.GetDisplayWidth(720);
		int src_ih = MorningApplication.GetDisplayHeight(720);
		int imW = MorningApplication.GetDisplayWidth(720);
		int imH = MorningApplication.GetDisplayHeight(720);

		mbitmap = Bitmap.createScaledBitmap(mbitmap, src_iw, src_ih, true);
		mbitmap = Bitmap.createBitmap(mbitmap,Math.abs(xo),Math.abs(yo),imW,imH);
		
		// Integer division drops the remainder, e.g. 722 / 4 = 180, so 2 pixels at the right and
		// bottom go unused.
		int pieceWidth  = imW / ilen;
		int pieceHeight = imH / ilen;
		int yCoord = 0;

		// Pieces are added in row-major order, so piece (row i, column j) is at index i * ilen +
		// j.
		for (int i = 0; i < ilen; i++) {
			int xCoord = 0;
			for (int j = 0; j < ilen; j++) {
				pieces.add(DrawPiece(mbitmap, xCoord, yCoord, pieceWidth, pieceHeight, ilen, ilen, j, i));
				xCoord += pieceWidth;
			}
			yCoord += pieceHeight;
		}
		return pieces;
	}
	
	/**
	 * 퍼즐의 조각을을 만든다.
	 * 
	 * @param mbitmap	: 원그림
	 * @param xCoord	: 조각의 가로 시작 위치
	 * @param yCoord	: 조각의 세로 시작 위치
	 * @param pieceWidth	: 조각의 넓이 
	 * @param pieceHeight	: 조각의 길이
	 * @param maxHcnt		: 가로 최대 카운트
	 * @param maxVcnt		: 세로 최대 카운트
	 * @param jj			: 가로 조각 현재 축
	 * @param ii			: 세로 조각 현재 축
	 * @return 만들어진 조각
	 */
	private PuzzlePiece DrawPiece(Bitmap mbitmap,int xCoord,int yCoord,int pieceWidth,int pieceHeight,int maxHcnt,int maxVcnt,int jj,int ii)
	{
		
		int offsetW  = 0;
		int offsetH  = 0;
		int bendSize = 0;

		if (jj > 0) {
		    offsetW  = pieceWidth / 4;
		}
		if (ii > 0) {
		    offsetH  = pieceHeight / 4;
		}
		
		// Pieces after the first column or row reach a quarter piece left or up into the
		// neighbour's area, because their left and top tabs bulge outward into that margin. With
		// pieceWidth 180, offsetW is 45 and the tab depth (pieceHeight / 4) is also 45, so the tab
		// stays inside the copied area.
		Bitmap cmbitmap = Bitmap.createBitmap(mbitmap, xCoord - offsetW, yCoord - offsetH, pieceWidth + offsetW, pieceHeight + offsetH);
	
		PuzzlePiece piece = new PuzzlePiece(getApplicationContext());
		// The screen position moves back by the same margin so the picture inside the tab lines up
		// with its place in the whole image.
		piece.xCoord = xCoord - offsetW + MorningApplication.GetDisplayWidth(0);
		piece.yCoord = yCoord - offsetH + MorningApplication.GetDisplayHeight (80);
		piece.pieceWidth  = pieceWidth + offsetW * 2;
		piece.pieceHeight = pieceHeight + offsetH * 2;

		// The canvas is offset * 2 wider and taller than the copied area, so the right and bottom
		// strips stay transparent; notches on those edges cut inward and never need them.
		Bitmap bitmap = Bitmap.createBitmap(pieceWidth + offsetW * 2, pieceHeight + offsetH * 2, Bitmap.Config.ARGB_8888);
		bendSize = pieceHeight / 4;
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();

		int x = offsetW, y = offsetH;
		path.moveTo(x, y);

		int offsetWi = pieceWidth / 8;
		int offsetHi = pieceHeight / 8;
		
		// The top-left piece uses a one-eighth inset on every side and has only a right and a
		// bottom notch.
		if ( ii == 0 && jj == 0 ) { // 왼쪽위 첫번째 것에대한 모양
			x = offsetWi;  y = offsetHi;
			path.moveTo(x, y);

			path.lineTo(cmbitmap.getWidth()-offsetWi, y);
			path.lineTo(cmbitmap.getWidth()-offsetWi, (float)((cmbitmap.getHeight()-offsetHi)/3d)+ y);

			path.cubicTo(cmbitmap.getWidth()-bendSize, (float)((cmbitmap.getHeight()-offsetHi*2)/6d)+ y  	, cmbitmap.getWidth()-bendSize, y + (float)((cmbitmap.getHeight()-offsetHi*2)/6d)*5, cmbitmap.getWidth()-offsetWi, y + (float)((cmbitmap.getHeight()-offsetHi*2)/3d)*2);
			path.lineTo(cmbitmap.getWidth()-offsetWi, cmbitmap.getHeight()-offsetHi);
			path.lineTo(x+(float)((cmbitmap.getWidth()-offsetWi*2)/3d)*2, cmbitmap.getHeight()-offsetHi);

			path.cubicTo(x + (float)((cmbitmap.getWidth()-offsetWi*2)/6d)*5, cmbitmap.getHeight()-bendSize    , x + (float)((cmbitmap.getWidth()-offsetWi*2)/6d)*1, cmbitmap.getHeight()-bendSize    ,x + (float)((cmbitmap.getWidth()-offsetWi*2)/3d)*1,cmbitmap.getHeight()-offsetHi);
			
			path.lineTo(x,cmbitmap.getHeight()-offsetHi);
			path.close();
			piece.position = 0;
		} else {
			// Edges on the outer border of the puzzle stay straight; inner edges get a curve so
			// that neighbours fit together.
			if (ii == 0) {
				;
			} else {
				path.lineTo(x + (float)((cmbitmap.getWidth()-offsetW)/3d), y);

				path.cubicTo(   x + (float)((cmbitmap.getWidth()-offsetW)/6d)	, (y-bendSize)    ,
								x + (float)((cmbitmap.getWidth()-offsetW)/6d)*5, (y-bendSize)    ,
								x + (float)((cmbitmap.getWidth()-offsetW)/3d)*2,y
							);
			}
			path.lineTo(cmbitmap.getWidth(), y);
	
			if ((jj == (maxHcnt-1))) {
				;
			} else {
				path.lineTo(cmbitmap.getWidth(),y+(float)((cmbitmap.getHeight()-offsetH)/3d));

				path.cubicTo(cmbitmap.getWidth()-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*1, cmbitmap.getWidth()-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*5, cmbitmap.getWidth(), y + (float)((cmbitmap.getHeight()-offsetH)/3d)*2);
			}
			path.lineTo(cmbitmap.getWidth(), cmbitmap.getHeight());
			if (ii == (maxVcnt-1)) {
				;
			} else {
	
				path.lineTo(x+(float)((cmbitmap.getWidth()-offsetW)/3d)*2, cmbitmap.getHeight());
	
				path.cubicTo(x + (float)((cmbitmap.getWidth()-offsetW)/6d)*5, cmbitmap.getHeight()-bendSize    , x + (float)((cmbitmap.getWidth()-offsetW)/6d), cmbitmap.getHeight()-bendSize    ,x + (float)((cmbitmap.getWidth()-offsetW)/3d)*1, cmbitmap.getHeight());
			}
			path.lineTo(x,cmbitmap.getHeight());
	        
			if ( jj == 0) {
				;
			} else {
				path.lineTo(x,y+(float)((cmbitmap.getHeight()-offsetH)/3d)*2);

				path.cubicTo(x-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*5, x-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*1, x, y + (float)((cmbitmap.getHeight()-offsetH)/3d)*1);
	
			}
			path.close();
		}

		Paint paint = new Paint();
		paint.setColor(0xff00ffff);
		paint.setStyle(Paint.Style.FILL);
		// The opaque fill must come before the SRC_IN draw: SRC_IN keeps image pixels only where
		// the path was filled, which cuts the piece to its outline.
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cmbitmap, 0, 0, paint);

		Paint paint2 = new Paint();
		paint2.setColor(0x80ffffff);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(8);
		canvas.drawPath(path, paint2);
		
		// These copies are taken before the dark 3 px outline below is drawn, so the red-outlined
		// focus bitmap never carries it.
		Bitmap emptyBitmap = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas = new Canvas(emptyBitmap);
		Bitmap emptyBitmap2 = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas2 = new Canvas(emptyBitmap2);
		
		Paint paint3 = new Paint();
		paint3.setColor(0x80000000);

		paint3.setStyle(Paint.Style.STROKE);
		paint3.setStrokeWidth(3);
		canvas.drawPath(path, paint3);

		// mLevel must hold an integer, or parseInt throws NumberFormatException.
		int lv = Integer.parseInt(mLevel);
		float lw = 0;
		if (lv == 3 ) lw = 12;
		if (lv == 4 ) lw = 11;
		if (lv == 5 ) lw = 10;
		if (lv == 6 ) lw = 9;
		if (lv == 7 ) lw = 8;
		if (lv == 8 ) lw = 7;
		// Thinner outlines for more pieces. Levels below 3 leave a width of 0, which Android draws
		// as a one-pixel hairline.
		if (lv >= 9 ) lw = 6;

		Paint paint4 = new Paint();
		paint4.setColor(0xffff0000);
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setStrokeWidth(lw);
		emptyBitmapCanvas.drawPath(path, paint4);

		Paint paint5 = new Paint();
		paint5.setColor(0xff0000ff);
		paint5.setStyle(Paint.Style.STROKE);
		paint5.setStrokeWidth(lw);
		emptyBitmapCanvas2.drawPath(path, paint5);
		
		
		piece.normalBitmap = Bitmap.createBitmap(bitmap);
		piece.focusBitmap = Bitmap.createBitmap(emptyBitmap);
		piece.setImageBitmap(bitmap);
		
		return piece;
	}
	
	
	// 외곽부분이 끊어지는 정사각형 화면을 만든다.
	// 튀어나온부성 없이 진행한다.
	public void DrawPiece0(PuzzlePiece piece)
	{

		imageView.setImageBitmap(mbitmap);
		// The bitmap is read from the view before the hint check may clear the view, so the source
		// survives when the hint is off.
		Bitmap mbitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		

		// 힌트 설정에 따라 원본 이미지를 숨긴다.
		if (MainApplication.GetAppType() == 0)
		{
			if ( mHint.contains("1") )
			{
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "mHint.contains is 1");
			}
			else {
				imageView.setImageBitmap(null);
			}
		}
		else if (MainApplication.GetAppType() == 1)
		{
			if ( bHint == true )
			{
				;
			} else {
				imageView.setImageBitmap(null);
			}
		}

		int xo = MorningApplication.GetDisplayWidth(0);
		int yo = MorningApplication.GetDisplayHeight(0);

		int src_iw = MorningApplication.GetDisplayWidth(720);
		int src_ih = MorningApplication.GetDisplayHeight(720);
		int imW = MorningApplication.GetDisplayWidth(720);
		int imH = MorningApplication.GetDisplayHeight(720);

		mbitmap = Bitmap.createScaledBitmap(mbitmap, src_iw, src_ih, true);
		mbitmap = Bitmap.createBitmap(mbitmap,Math.abs(xo),Math.abs(yo),imW,imH);
		// Always 0 here, so (height - ii) / 6 is just height / 6.
		int ii=0;

		int n = Integer.parseInt(mLevel);
		int pieceWidth = imW / n;
		int pieceHeight = imH / n;
		int xCoord = 0, yCoord = 0;
		
		// A single top-left piece with straight left and top edges and notches on the right and
		// bottom only.
		Bitmap cmbitmap =  Bitmap.createBitmap(mbitmap, xCoord, yCoord, pieceWidth, pieceHeight);

		PuzzlePiece chi = piece;
		chi.xCoord = xCoord + MorningApplication.GetDisplayWidth(0);
		chi.yCoord = yCoord + MorningApplication.GetDisplayHeight(80);
		chi.pieceWidth = pieceWidth;
		chi.pieceHeight = pieceHeight;

		// Replaced by the masked bitmap at the end of this method.
		chi.setImageBitmap(cmbitmap);
		
		
		Bitmap bitmap = Bitmap.createBitmap(pieceWidth,  pieceHeight, Bitmap.Config.ARGB_8888);
		int bendSizeH = pieceHeight / 4;
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();
		
		int x = 0, y = 0;
		
		path.moveTo(x, y);

		path.lineTo(cmbitmap.getWidth(), y);

		{
			path.lineTo(cmbitmap.getWidth(),y+(float)(cmbitmap.getHeight()/3d));

			path.cubicTo(cmbitmap.getWidth()-bendSizeH, y + (float)((cmbitmap.getHeight()-ii)/6d), cmbitmap.getWidth()-bendSizeH, y + (float)((cmbitmap.getHeight()-ii)/6d)*5, cmbitmap.getWidth(), y +(float)((cmbitmap.getHeight()-ii)/3d)*2);
		}
		path.lineTo(cmbitmap.getWidth(), cmbitmap.getHeight());
		{

			path.lineTo(x+(float)(cmbitmap.getWidth()/3d)*2, cmbitmap.getHeight());

			path.cubicTo(x + (float)(cmbitmap.getWidth()/6d)*5, cmbitmap.getHeight()-bendSizeH    , x + (float)(cmbitmap.getWidth()/6d), cmbitmap.getHeight()-bendSizeH    ,x + (float)(cmbitmap.getWidth()/3d), cmbitmap.getHeight());
		}
		path.lineTo(x,cmbitmap.getHeight());
		path.close();

		Paint paint = new Paint();
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cmbitmap, 0, 0, paint);

		Paint paint2 = new Paint();
		paint2.setColor(0x80ffffff);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(8);
		canvas.drawPath(path, paint2);
		
		Bitmap emptyBitmap = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas = new Canvas(emptyBitmap);
		Bitmap emptyBitmap2 = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas2 = new Canvas(emptyBitmap2);
		
		Paint paint3 = new Paint();
		paint3.setColor(0x80000000);
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setStrokeWidth(3);
		canvas.drawPath(path, paint3);

		
		int nval = Integer.parseInt(mLevel);
		float nStrokSize = 1;
		// Levels 3 to 13 give 15 - level, e.g. level 3 gives 12 and level 13 gives 2; every other
		// level gives 1.
		if ( nval < 14 && nval >= 3 )
			nStrokSize = 15 - nval;

		Paint paint4 = new Paint();
		paint4.setColor(0xffff0000);
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setStrokeWidth(nStrokSize);
		emptyBitmapCanvas.drawPath(path, paint4);

		Paint paint5 = new Paint();
		paint5.setColor(0xff0000ff);
		paint5.setStyle(Paint.Style.STROKE);
		paint5.setStrokeWidth(nStrokSize);
		emptyBitmapCanvas2.drawPath(path, paint5);
		
		
		chi.normalBitmap = Bitmap.createBitmap(bitmap);
		chi.focusBitmap = Bitmap.createBitmap(emptyBitmap);
		chi.setImageBitmap(bitmap);
	
	}

}
