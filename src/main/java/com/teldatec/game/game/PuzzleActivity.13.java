package com.teldatec.game.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.exifinterface.media.ExifInterface;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends GameActivity {
    private String mLevel;
    private ArrayList<PuzzlePiece> pieces = new ArrayList<>();
    private Bitmap mbitmap;
    private long mStartTime = 0L;
    private long mGameStartTime = 0L;
    private String stopWatchTime = "00:00:00";
    private int totSeconds = 0;
    private int nTotalSlowTimer = 0;
    private int nTotalFastTimer = 0;


    private boolean bAppExit = false;

    private final Handler updateTimeHandler;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MorningApplication.WriteLog("INFO","PuzzleActivity", "process",String.format(Locale.US,"onActivityResult : requestCode %d resultCode %d", requestCode, resultCode));

        if(data != null && resultCode == RESULT_OK){
            switch (requestCode) {
                case 231:
                    MorningApplication.WriteLog("INFO","PuzzleActivity", "process","onActivityResult : PHOTO_EDITOR_REQUEST_CODE");
                    break;
                default:

                    break;
            }
        }

        if (requestCode == 10) {
            MorningApplication.WriteLog("INFO","PuzzleActivity", "process","onActivityResult : REQUEST_INTERSTITIAL_ACTIVITY");
            MainApplication.SetInterstitialShow(false);

        }

        if (requestCode == 9009) {
            if (data != null) {
                if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    SnapshotMetadata snapshotMetadata =
                            data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");

                    if (snapshotMetadata != null) {
                        MainApplication.SetSavedGameName(snapshotMetadata.getUniqueName());
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                }
            }
            MorningApplication.WriteLog("INFO","PuzzleActivity", "process","requestCode == RC_SAVED_GAMES End");
        }
    }

    /**
     * Writes at JPEG quality 100. Failures are only logged and never reach the caller.
     */
    private void SaveBitmapToFile(Bitmap bitmap, String path) {
        OutputStream fOut = null;

        File file = new File(path);
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            MorningApplication.WriteLog("ERROR","PuzzleActivity", "process", "SaveBitmapToFile Exception : Path : " + path + " : " +e.toString());
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                } else {
                    MorningApplication.WriteLog("INFO","PuzzleActivity", "process", "out == null");
                }
            } catch (Exception e) {
                MorningApplication.WriteLog("ERROR","PuzzleActivity", "process", "SaveBitmapToFile5 Exception : Path : " + path + " : " +e.toString());
            }
        }
    }

    private Bitmap MakeShareImage(Bitmap bit)
    {
        Bitmap bitmap = bit;

        // mLevel must parse as a positive integer. A non-number throws, and 0 divides by zero in
        // pwidth and pheight.
        int level = Integer.parseInt(mLevel);
        int sx = MorningApplication.GetDisplayWidth(0);
        int sy = MorningApplication.GetDisplayHeight(0);
        int rwidth = MorningApplication.GetDisplayWidth(720);
        int rheight = MorningApplication.GetDisplayHeight(720);

        int targetWidth = MorningApplication.GetDisplayWidth(720);
        int targetHeight = MorningApplication.GetDisplayHeight(720);

        Bitmap resizedbitmap1 = Bitmap.createScaledBitmap(bitmap,rwidth,rheight,true);

        //x,y 시작위치.
        Bitmap cropBitmap = Bitmap.createBitmap(resizedbitmap1,Math.abs(sx),Math.abs(sy),targetWidth,targetHeight);

        int w = cropBitmap.getWidth();
        int h = cropBitmap.getHeight();

        int pwidth = w/level;
        int pheight = h/level;
        int offsetW = 0;
        int offsetH = 0;

        int offsetpadding = 0;
        int offsetpadding_y = 0;

        int x = 0;
        int y = 0;

        int tabw = pwidth/4;
        int tabh = pheight/4;

        // The result is 720 units of puzzle plus a 100-unit footer (720 to 820) for the bottom
        // image and text.
        Bitmap rbitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720),
                MorningApplication.GetDisplayHeight(820), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rbitmap);

        for(int a = 0;a<level;a++)
        {
            for(int b = 0;b<level;b++)
            {
                int offsettabw = 0;
                int offsettabh = 0;

                if(b>0)
                {
                    offsettabw = tabw;
                }

                if(a>0)
                {
                    offsettabh = tabh;
                }

                x = offsetpadding + offsetW - offsettabw;
                y = offsetpadding_y + offsetH - offsettabh;


                // Each cell is cut with an extra tab-sized margin on the left (except column 0)
                // and top (except row 0), so knobs can reach into the neighbour's image. With
                // w=720 and level=4, pwidth=180 and tabw=45.
                Bitmap piece = Bitmap.createBitmap(cropBitmap, x, y, pwidth + offsettabw, pheight + offsettabh);

                // The overlay is one margin wider and taller than the cut piece. The destination
                // rect below uses the same size, so it is drawn unscaled.
                Bitmap overlay = Bitmap.createBitmap(pwidth + (offsettabw * 2), pheight + (offsettabh * 2), Bitmap.Config.ARGB_8888);
                int w4 = pheight / 4;
                Canvas originalCanvas = new Canvas(overlay);

                Path path = new Path();

                //각 piece Path.
                path.moveTo(offsettabw, offsettabh);

                if (a == 0 && b == 0) {
                    // first piece: inset outline with a right and a bottom tab
                    offsettabw = pwidth / 8;
                    offsettabh = pheight / 8;
                    path.moveTo(offsettabw, offsettabh);
                    path.lineTo(piece.getWidth() - offsettabw, offsettabh);
                    path.lineTo(piece.getWidth() - offsettabw, (piece.getHeight() - offsettabh) / (float) 3 + offsettabh);
                    path.cubicTo(piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh * 2) / (float) 6,
                            piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh * 2) / (float) 6 * 5,
                            piece.getWidth() - offsettabw, offsettabh + (piece.getHeight() - offsettabh * 2) / (float) 3 * 2);
                    path.lineTo(piece.getWidth() - offsettabw, piece.getHeight() - offsettabh);
                    path.lineTo((piece.getWidth() - offsettabw * 2) / (float) 3 * 2 + offsettabw, piece.getHeight() - offsettabh);
                    path.cubicTo(offsettabw + (piece.getWidth() - offsettabw * 2) / (float) 6 * 5, piece.getHeight() - w4,
                            offsettabw + (piece.getWidth() - offsettabw * 2) / (float) 6, piece.getHeight() - w4,
                            offsettabw + (piece.getWidth() - offsettabw * 2) / (float) 3, piece.getHeight() - offsettabh);
                    path.lineTo(offsettabw, piece.getHeight() - offsettabh);
                } else {
                    // Pieces below the first row get an outward knob on the top edge, drawn into
                    // the tabh margin above, so it covers the notch cut in the piece above.
                    if (a > 0) {
                        path.lineTo((piece.getWidth() - offsettabw) / (float) 3 + offsettabw, offsettabh);
                        path.cubicTo((piece.getWidth() - offsettabw) / (float) 6 + offsettabw, offsettabh - w4,
                                (piece.getWidth() - offsettabw) / (float) 6 * 5 + offsettabw, offsettabh - w4,
                                (piece.getWidth() - offsettabw) / (float) 3 * 2 + offsettabw, offsettabh);
                    }
                    path.lineTo(piece.getWidth(), offsettabh);

                    if (b != level - 1) {
                        path.lineTo(piece.getWidth(), (piece.getHeight() - offsettabh) / (float) 3 + offsettabh);


                        // The right edge gets an inward notch (control points w4 in from the edge)
                        // spanning the middle third; it must stay the same shape as the next
                        // column's left knob, which bulges out into that piece's left margin by
                        // the same w4.
                        path.cubicTo(piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6,
                                piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6 * 5,
                                piece.getWidth(), offsettabh + (piece.getHeight() - offsettabh) / (float) 3 * 2);

                    }
                    path.lineTo(piece.getWidth(), piece.getHeight());

                    // The bottom edge notch mirrors the top knob of the piece below; change both
                    // together or the pieces stop interlocking.
                    if (a != level - 1) {
                        path.lineTo((piece.getWidth() - offsettabw) / (float) 3 * 2 + offsettabw, piece.getHeight());

                        path.cubicTo((piece.getWidth() - offsettabw) / (float) 6 * 5 + offsettabw, piece.getHeight() - w4,
                                (piece.getWidth() - offsettabw) / (float) 6 + offsettabw, piece.getHeight() - w4,
                                (piece.getWidth() - offsettabw) / (float) 3 + offsettabw, piece.getHeight());

                    }
                    path.lineTo(offsettabw, piece.getHeight());

                    if (b != 0) {
                        path.lineTo(offsettabw, (piece.getHeight() - offsettabh) / (float) 3 * 2 + offsettabh);
                        path.cubicTo(offsettabw - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6 * 5,
                                offsettabw - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6,
                                offsettabw, offsettabh + (piece.getHeight() - offsettabh) / (float) 3);
                    }
                }

                path.close();

                {
                    // fill the outline, then keep only the image inside it
                    Paint paint = new Paint();
                    paint.setColor(Color.CYAN);
                    paint.setStyle(Paint.Style.FILL);
                    originalCanvas.drawPath(path, paint);
                    // Order matters: the outline is filled first, then SRC_IN keeps only the piece
                    // pixels that fall inside it. Drawing the bitmap first would leave the full
                    // rectangle.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    originalCanvas.drawBitmap(piece, 0, 0, paint);
                }

                // An 8px translucent white stroke is drawn under a 3px translucent black one,
                // giving a light rim around a dark edge line.
                Paint p = new Paint();
                p.setColor(0x80ffffff);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(8);
                originalCanvas.drawPath(path, p);

                Paint p1 = new Paint();
                p1.setColor(0x80000000);
                p1.setStyle(Paint.Style.STROKE);
                p1.setStrokeWidth(3);
                originalCanvas.drawPath(path, p1);

                // The top-left cell shows GetPiece0Bitmap scaled to one cell instead of its
                // outlined overlay.
                if(a == 0 && b == 0)
                {
                    Bitmap background = GetPiece0Bitmap();

                    canvas.drawBitmap(background, new Rect(0, 00, background.getWidth(), background.getHeight()), new Rect(0, 00,pwidth,pheight), null);
                }
                else
                {
                    // The destination starts one margin left and up of the cell, matching the
                    // extra area the piece was cut with.
                    canvas.drawBitmap(overlay, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()), new Rect(offsetpadding + offsetW - offsettabw, offsetpadding_y+ offsetH - offsettabh, offsetpadding + offsetW + pwidth + offsettabw, offsetpadding_y + offsetH + pheight + offsettabh), null);
                }
                offsetW+=pwidth;
            }
            offsetW = 0;
            offsetH += pheight;
        }

        // new Canvas needs a mutable bitmap, or it throws. drawColor with TRANSPARENT in the
        // default SRC_OVER mode leaves its pixels unchanged.
        Canvas overlayCanvas = new Canvas(bitmap);
        overlayCanvas.drawColor(Color.TRANSPARENT);

        //adv
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bottomBitmap = MainApplication.GetBitmap("bottom");
        {

            canvas.drawBitmap(bottomBitmap, new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight()), new Rect(0, MorningApplication.GetDisplayHeight(720), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(820)), null);
        }


        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.BLACK);
        paint1.setAntiAlias(true);


        //GameTitle Text Print
        {
            String text = MainApplication.GetString("txtGameTitle");

            Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(100));
            int fontsize = MainApplication.GetFontRect(rect, "Morning Jigsaw Puzzle");

            paint1.setTextSize(fontsize);

            String strlimit = GetLimitedText(text, MorningApplication.GetDisplayWidth(360), fontsize);

            Rect bounds = new Rect();
            paint1.getTextBounds(strlimit, 0, strlimit.length(), bounds);

            canvas.drawText(strlimit, MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) - (float) ((rect.height() - bounds.height()) / 2.0), paint1);
        }
        {
            String text = MainApplication.GetString("txtMorningJigsawPuzzleURL");

            Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(25));
            int fontsize = MainApplication.GetFontRect(rect, text);

            paint1.setTextSize(fontsize);

            String strlimit = GetLimitedText(text, MorningApplication.GetDisplayWidth(360), fontsize);

            Rect bounds = new Rect();
            paint1.getTextBounds(strlimit, 0, strlimit.length(), bounds);

            canvas.drawText(strlimit, MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) - (float) ((rect.height() - bounds.height()) / 2.0), paint1);

        }


        // A mutable ARGB_8888 copy of the composed image is returned.
        resizedbitmap1 = rbitmap.copy(Bitmap.Config.ARGB_8888, true);

        return resizedbitmap1;
    }

    /**
     * Returns null for a null bitmap or when MediaStore cannot insert it. Imagefile is used as the
     * image title.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage, String Imagefile) {
        if(inImage == null)
            return  null;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, Imagefile, null);
        if (path == null)
            return  null;

        return Uri.parse(path);
    }

    /**
     * True when no piece can still move, including when there are no pieces.
     */
    private boolean isGameOver() {
        for (PuzzlePiece piece : pieces) {
            if (piece.canMove) {
                return false;
            }
        }

        return true;
    }

    /**
     * 이미지를 원본 화면크기에 가깝게 인코딩해서 Bitmap 을 얻는다.
     */


    private void setPicFromPath(String path, ImageView imageView) {
        MorningApplication.WriteLog("INFO","PuzzleActivity","process","setPicFromPath : " + path);

        // Create and configure BitmapFactory
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        MorningApplication.BitmapDecodeFromFile(path,bounds);

        // Decode bitmap with inSampleSize set
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        // Integer division picks a subsample factor toward about 540px on the shorter side. For
        // 4000x3000 it is min(7,5)=5; BitmapFactory may round that down to a power of two. Images
        // under 540px give 0, which decodes at full size.
        int scale = Math.min(width/540,height/540);
        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = scale;

        Bitmap dres = MorningApplication.BitmapDecodeFromFile(path,bounds);
        Bitmap newBitmap;
        // Center-crop to a square. For 1000x750 it takes x=125, giving 750x750. Rotating a square
        // afterwards keeps it square.
        if (dres.getWidth() > dres.getHeight()) {
            newBitmap = Bitmap.createBitmap(dres, (dres.getWidth() - dres.getHeight()) / 2, 0, dres.getHeight(), dres.getHeight());
        }
        else {
            newBitmap = Bitmap.createBitmap(dres, 0, (dres.getHeight() - dres.getWidth()) / 2, dres.getWidth(), dres.getWidth());
        }

        try {
            ExifInterface exif = new ExifInterface(path);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three pure rotations are applied; mirrored EXIF orientations fall through
            // unchanged.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    newBitmap = rotateImage(newBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    newBitmap = rotateImage(newBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    newBitmap = rotateImage(newBitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    // do nothing for normal
                    break;
            }
        } catch (IOException e) {
            MorningApplication.WriteLog("ERROR","PuzzleActivity", "process", "setPicFromPath Exception : " + e.toString());
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        mbitmap = newBitmap;

        MorningApplication.WriteLog("INFO","PuzzleActivity","bitmap", "Puzzle Bitmap2 [ w : " + mbitmap.getWidth() + " h : " + mbitmap.getHeight() + "]");
        MorningApplication.WriteLog("INFO","PuzzleActivity","bitmap", "Puzzle Bitmap2 [ w : " + MorningApplication.GetDisplayHeight(720) + " h : " + MorningApplication.GetDisplayHeight(720) + "]");

        imageView.setImageBitmap(mbitmap);
    }

    /**
     * Filtering is on, so rotated pixels are smoothed.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        return rotatedBitmap;
    }


    private void startTimer() {
        // The timer only starts while mStartTime is 0, so repeated calls don't stack tick tasks.
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis();

            // A non-zero stopWatchTime must be "HH:MM:SS" to resume from it. For example,
            // "01:02:03" gives 3723 seconds.
            if(!stopWatchTime.contains("00:00:00"))
            {
                String[] arrTime = stopWatchTime.trim().split(":");
                int min = Integer.parseInt(arrTime[1]);
                int hour = Integer.parseInt(arrTime[0]);
                int sec = Integer.parseInt(arrTime[2]);
                totSeconds = (hour * 60 * 60) + (min * 60) +sec;
            }
            MakeUpdateTimeTimer();
        }
    }

    private void MakeUpdateTimeTimer() {
        // A daemon timer, so it never keeps the process alive on its own.
        Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {


            @Override
            public void run() {

                // Ticks go to updateTimeHandler once a second. Once the app exits or mStartTime is
                // cleared, one last message is sent and the task cancels itself.
                if(!bAppExit && mStartTime != 0L)
                {
                    Message msg = updateTimeHandler.obtainMessage();
                    updateTimeHandler.sendMessage(msg);
                }
                else
                {
                    Message msg = updateTimeHandler.obtainMessage();
                    updateTimeHandler.sendMessage(msg);
                    //타이머 취소
                    this.cancel();
                }
            }
        };

        // 첫 실행 0초 후, 그리고 1000ms마다 반복실행
        timer.schedule(timerTask, 0, 1000);
    }



    /**
     * Clearing mStartTime ends the tick task on its next run. Only reset also zeroes totSeconds
     * and the slow/fast counters.
     */
    private void resetTimer() {
        mGameStartTime = mStartTime;
        mStartTime = 0L;
        stopWatchTime = "00:00:00";
        totSeconds = 0;
        nTotalSlowTimer = 0;
        nTotalFastTimer = 0;
    }

    /**
     * Stop keeps totSeconds and the counters and only restores the zero display time.
     */
    private void stopTimer() {
        mGameStartTime = mStartTime;
        mStartTime = 0L;
        stopWatchTime = "00:00:00";
    }

    /**
     * Pause blanks stopWatchTime instead of zeroing it.
     */
    private void pauseTimer() {
        mGameStartTime = mStartTime;
        mStartTime = 0L;
        stopWatchTime = "";
    }


}
