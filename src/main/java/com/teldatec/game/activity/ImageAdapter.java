/*
 * Feeds a grid of square image tiles, taken either from a bundled asset folder or from image URLs
 * supplied by MainApplication. In offline mode getCount uses the asset file list read once in the
 * constructor, and getView decodes each file on a background task. Otherwise getCount and
 * getPicFromServer use MainApplication's image index and Picasso. Either way, each loaded bitmap
 * is stored through MainApplication.AddBitmap under a key built from its position.
 */
package com.teldatec.game.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

class ImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mPath;
    /**
     * Asset names under mPath, read once in the constructor; an IOException there leaves this
     * null.
     */
    private String[] files;
    private final AssetManager am;

    ImageAdapter(Context context, String path) {
        mContext = context;
        am = context.getAssets();
        mPath = path;

        try {
            files = am.list(path);
        } catch (IOException exception) {
            MorningApplication.WriteLog("ERROR", "ImageAdapter", "process", "ImageAdapter Exception : " + exception.toString());
            exception.printStackTrace();
        }
        MorningApplication.WriteLog("INFO", "ImageAdapter", "process", "ImageAdapter End");
    }

    /**
     * Offline there is one tile per asset file; online it is the configured index count, or 100
     * when no config has loaded yet.
     */
    public int getCount() {
        if(MainApplication.IsOfflineMode())
            return files.length;
        else if(MainApplication.GetConfig() != null)
            return MainApplication.GetImageIndexCount();
        else
            return 100;
    }

    /**
     * getItem and getItemId carry no data; tiles are identified by position only.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater l = LayoutInflater.from(mContext);
            convertView = l.inflate(R.layout.grid_element, null);
        }

        final ImageView imageView = convertView.findViewById(R.id.gridImageview);
        // Position 7 gives "gridimageview007"; this becomes "GridImageItem7" once the offline
        // image is set.
        imageView.setContentDescription(String.format(Locale.US, "gridimageview%03d", position));

        // Cleared first so a recycled view doesn't show the previous position's image while the
        // new one loads.
        imageView.setImageBitmap(null);

        if (MainApplication.IsOfflineMode()) {
            // Posting waits until the view has been laid out, because getPicFromAsset returns null
            // while the view's width or height is still 0.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask<Void, Void, Void>() {
                        private Bitmap bitmap;

                        @Override
                        protected Void doInBackground(Void... params) {
                            bitmap = getPicFromAsset(imageView, files[position]);
                            // Uses the same key scheme as the server path, so position 7 is cached
                            // as "IMG007".
                            final String key = String.format(Locale.US, "IMG%03d", position);
                            MainApplication.AddBitmap(key, bitmap);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            imageView.setImageBitmap(bitmap);

                            final String strDescription = String.format(Locale.US, "GridImageItem%d", position);
                            imageView.setContentDescription(strDescription);
                        }
                    }.execute();
                }
            });
        } else {
            this.getPicFromServer(imageView, position);
        }

        return convertView;
    }

    /**
     * Decodes an asset downsampled toward the view size, then crops its center square. It reads
     * the bounds first, then rewinds the stream and decodes the pixels.
     */
    private Bitmap getPicFromAsset(ImageView imageView, String file)
    {
        int serverWidth = imageView.getWidth(); //從imageview 得到的目標寬度
        int serverHeight = imageView.getHeight();//從imageview 得到的目標高度

        if(serverWidth == 0 || serverHeight == 0)
            return null;

        try (InputStream is = am.open(mPath + "/" + file))
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; //只解析圖片邊沿, 獲取寬高

            BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), options);
            final int picWidth = options.outWidth; //獲得圖片的真實寬度
            final int picHeight = options.outHeight; //獲得圖片的真實高度
            //計算壓縮的比率

            final int xRatio = picWidth / serverWidth;
            final int yRatio = picHeight / serverHeight;

            //let inSampleSize be the same size
            final int ratio = Math.min(xRatio, yRatio);

            // The rewind is required because the bounds pass has already read the stream.
            is.reset(); //input stream reset to start position

            options.inJustDecodeBounds = false; // let decode bitmap bound real values
            //設置好縮放比例后,加載圖片進內存
            options.inSampleSize = ratio; //set image sample size , the higher size will has less memory

            Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), options);
            if (bitmap != null)
            {
                //以下是圖片保持不變形並填充到目標imageView
                if (bitmap.getWidth() > bitmap.getHeight())
                {
                    // Landscape crop: a 400x300 bitmap gives offsetX 50 and a 300x300 square taken
                    // from x=50; a square image takes the else branch with offset 0.
                    final int offsetX = (bitmap.getWidth() - bitmap.getHeight())/2;
                    bitmap = Bitmap.createBitmap(bitmap, offsetX, 0, bitmap.getHeight(), bitmap.getHeight());
                }
                else
                {
                    final int offsetY = (bitmap.getHeight() - bitmap.getWidth())/2;
                    bitmap = Bitmap.createBitmap(bitmap, 0, offsetY, bitmap.getWidth(), bitmap.getWidth());
                }
                return bitmap;
            }
        }
        catch (IOException e)
        {
            MorningApplication.WriteLog("ERROR", "ImageAdapter", "process", "getPicFromAsset Exception : " + e.toString());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Loads the URL from MainApplication.GetImageIndex(position) through Picasso into a Target
     * kept as the view's tag, showing the placeholder drawable while loading and the error
     * drawable on failure.
     */
    private void getPicFromServer(ImageView imageview, int position) {
        String s = String.format(Locale.US, "%s", MainApplication.GetImageIndex(position));

        // Stored as the tag so the view holds a strong reference; Picasso keeps Targets only
        // weakly, and an unreferenced one could be collected before the load finishes.
        imageview.setTag(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageview.setImageBitmap(bitmap);
                String key = String.format(Locale.US, "IMG%03d", position);
                MainApplication.AddBitmap(key, bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                imageview.setImageDrawable(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

        Picasso.get()
                .load(s)
                .error(R.drawable.error)
                .placeholder(R.drawable.placeholder)
                .into((Target) imageview.getTag());
    }
}
