/*
 * Shows one image from the app's assets full screen in a zoomable TouchImageView. The asset path
 * comes from the "resimyol" intent extra, which YeniResimGoster's enlarge icon sends. onCreate
 * sets the zoom ceiling and starts an ImageLoader. The loader opens the asset on the main thread
 * in onPreExecute, decodes it on a worker thread in doInBackground, and in onPostExecute sets the
 * bitmap and returns the zoom to 1.
 */
package com.normerix.cografyaharitalari;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class BuyukResim extends Activity {
    String resimyol;
    private TouchImageView image;
    private DecimalFormat df;
    private TextView scrollPositionTextView;
    private TextView zoomedRectTextView;
    private TextView currentZoomTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyukresim);
        // The starting intent must carry extras. The value is a path relative to the assets root,
        // such as "3dunyaharitalari/2.jpg".
        resimyol=getIntent().getExtras().getString("resimyol");

        image = findViewById(R.id.img);
        image.setMaxZoom(6);

        //SCROLL İÇİN
        image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

            @Override
            public void onMove() {
                image.getScrollPosition();
                image.getZoomedRect();
                image.getCurrentZoom();
                image.isZoomed();
            }
        });
        ImageLoader task = new ImageLoader(getApplicationContext(), resimyol, 3);
        task.execute();
    }

    public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {

        private Context context;
        private String URL;
        private int type;
        private InputStream in;

        ImageLoader(Context context, String Url, int Type) {
            this.URL = Url;
            this.type = Type;
            this.context = context;
        }

        /**
         * Runs on the main thread before doInBackground. If the asset cannot be opened, the stack
         * trace is printed and in stays null.
         */
        protected void onPreExecute() {
            AssetManager assetMgr = this.context.getAssets();
            try {

                in = assetMgr.open(this.URL);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap bitmap = null;

            try {
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;

        }

        protected void onPostExecute(Bitmap result) {
            ImageView img = findViewById(R.id.img);
            img.setImageBitmap(result);

            Log.d("mesaj", "resim tamam-" + image.getCurrentZoom());
            // A fresh image starts at zoom 1 instead of any zoom left over in the view.
            if (image.getCurrentZoom() != 1)
                image.setZoom(1);

        }
    }

    /**
     * Opens and decodes an asset synchronously on the calling thread and passes IOException to the
     * caller, whereas ImageLoader catches it.
     */
    private Bitmap getBitmapFromAsset(String strName)
            throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        return bitmap;
    }

}
