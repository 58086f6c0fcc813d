/*
 * Pages through a numbered set of map images stored in assets, with the set chosen by the "kart"
 * intent extra, and hosts banner and interstitial ads. onCreate maps kart to a page count
 * (NUM_VIEWS), an asset folder (kartyol) and an extension (uzanti), then loads kartyol + sayfaNo +
 * uzanti through an ImageLoader. The previous and next buttons move sayfaNo with wraparound and
 * load again, and onPostExecute updates the page counter. Ads and an analytics event are set up
 * only if a connection exists when the screen is created; showInterstitial keeps a counter in
 * default SharedPreferences to limit how often the interstitial appears. The enlarge icon hands
 * the current path to BuyukResim.
 */
package com.normerix.cografyaharitalari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class YeniResimGoster extends Activity {
    /**
     * Pages run from 1 to NUM_VIEWS. The field is static, so it belongs to the class rather than
     * to one screen instance, and onCreate overwrites it on each start.
     */
    private static int NUM_VIEWS = 0;
    /**
     * Set from the intent in onCreate and matched there against exact string literals, case
     * included.
     */
    String kart = "";
    Bitmap bm = null;
    /**
     * The 1-based number of the page on screen. It forms part of the asset file name and the left
     * side of the "n/total" counter.
     */
    int sayfaNo = 1;
    ImageView basligimiz;
    ImageView logomuz;
    Button btnSonraki;
    Button btnOnceki;
    TextView txtBaslik, txtKacincida;
    private TouchImageView image;
    private DecimalFormat df;
    private TextView scrollPositionTextView;
    private TextView zoomedRectTextView;
    private TextView currentZoomTextView;
    /**
     * Created only when a network connection exists during onCreate; otherwise it stays null,
     * which is why onResume checks it first.
     */
    private InterstitialAd mInterstitialAd;
    String[] f = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    /**
     * An asset folder prefix ending in '/'. For example, "9madenler/" + 3 + ".jpg" gives
     * "9madenler/3.jpg".
     */
    String kartyol = "";
    /**
     * Every branch in onCreate sets this to ".jpg".
     */
    String uzanti;
    private GoogleApiClient client;

    /**
     * Returns true only when an active network exists and reports connected. A null first result
     * short-circuits the &&, so isConnected is never reached on null.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Callers must make sure mInterstitialAd is non-null. The persisted count
     * "gecikReklamiAcilmaSayisi" decides whether a loaded ad is shown. At 0 it is set to 1 and the
     * ad shows at once. After that, each call raises the count and shows the ad only on a multiple
     * of 8, then resets to 1. Trace: 1→2…→7 shows nothing, 8 shows an ad and stores 1, so after
     * the first ad every seventh call shows one.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            int miktar = PreferenceManager.getDefaultSharedPreferences(YeniResimGoster.this).getInt("gecikReklamiAcilmaSayisi", 0);
            Log.d("mesaj", "miktar :" + String.valueOf(miktar));
            if (miktar == 0) {
                miktar = miktar + 1;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("gecikReklamiAcilmaSayisi", miktar);
                // apply() writes to disk in the background, but the in-memory preferences change
                // at once, so the next call reads the new count.
                edit.apply();

                mInterstitialAd.show();
            } else {
                // The increment is stored before the modulo test, so a call that shows no ad still
                // moves the count toward the next multiple of 8.
                miktar = miktar + 1;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("gecikReklamiAcilmaSayisi", miktar);
                edit.apply();
                if (miktar % 8 == 0)   // sayaç 8'in katına ulaşınca sayacı 1'e döndürüp reklamı göster
                {
                    // Resetting to 1 rather than 0 keeps later calls out of the first branch,
                    // which runs only while the stored value is still its default 0.
                    miktar = 1;
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor edit2 = prefs2.edit();
                    edit2.putInt("gecikReklamiAcilmaSayisi", miktar);
                    edit2.apply();

                    mInterstitialAd.show();
                }


            }// if (miktar==0)
        }// if (mInterstitialAd.isLoaded())
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen, for example from BuyukResim, counts as another
        // showInterstitial call once an ad is loaded. The null check covers starts with no
        // network, when no interstitial exists.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            showInterstitial();
        }

        // Resume the AdView.
        if (mAdView != null) {
            // mAdView is assigned only when onCreate found a connection, so this method, onPause
            // and onDestroy all check it for null.
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ekr_resimgoster);


        //reklam
        if (isNetworkAvailable(getApplicationContext()) == true) {

            // Reached only when a connection exists at creation time. Offline starts leave
            // mAdView, mInterstitialAd and mFirebaseAnalytics null for the whole life of this
            // screen.
            mAdView = findViewById(R.id.adViewResimGoster);
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest2);
            // The listener is added right after loadAd. When loading finishes, onAdLoaded calls
            // showInterstitial, so the first ad can appear while the user is on this screen,
            // subject to the counter.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });


            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Logs an APP_OPEN event carrying this screen's item name each time the screen is
            // created with a connection.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Coğrafya Haritaları-Harita Ekranı");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        }

        // The starting intent must carry a "kart" string; a null here would make the first
        // kart.equals call below throw NullPointerException.
        kart = getIntent().getExtras().getString("kart");

        txtBaslik = findViewById(R.id.txtBaslik);
        txtKacincida = findViewById(R.id.txtKacincida);
        // Every set opens at its first page.
        sayfaNo = 1;

        df = new DecimalFormat("#.##");

        image = findViewById(R.id.img);
        // Uses the same zoom ceiling as BuyukResim.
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

        final ImageView img = findViewById(R.id.img);
        // Each known kart value sets the page count, folder and title. For example, "btn9madenler"
        // gives 26 pages, so 9madenler/1.jpg through 9madenler/26.jpg must exist in assets. A
        // value that matches no branch leaves kartyol "" and uzanti null, so the path built below
        // becomes "1null".
        if (kart.equals("btn1dilsizharitalar")) {
            NUM_VIEWS = 18;
            kartyol = "1dilsizharitalar/";
            uzanti = ".jpg";
            txtBaslik.setText("DİLSİZ HARİTALAR");
        } else if (kart.equals("btn2turkiyefizikivesiyasi")) {
            NUM_VIEWS = 2;
            kartyol = "2turkiyefizikisiyasi/";
            uzanti = ".jpg";
            txtBaslik.setText("TÜRKİYE FİZİKİ VE SİYASİ");
        } else if (kart.equals("btn3dunyaharitalari")) {
            NUM_VIEWS = 5;
            kartyol = "3dunyaharitalari/";
            uzanti = ".jpg";
            txtBaslik.setText("DÜNYA HARİTALARI");
        } else if (kart.equals("btn4bolgelervebolumler")) {
            NUM_VIEWS = 17;
            kartyol = "4bolgelervebolumler/";
            uzanti = ".jpg";
            txtBaslik.setText("BÖLGELER VE BÖLÜMLER HARİTALARI");
        } else if (kart.equals("btn5tarim")) {
            NUM_VIEWS = 22;
            kartyol = "5tarim/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA TARIM");
        } else if (kart.equals("btn6hayvancilik")) {
            NUM_VIEWS = 4;
            kartyol = "6hayvancilik/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA HAYVANCILIK");
        } else if (kart.equals("btn7sanayi")) {
            NUM_VIEWS = 1;
            kartyol = "7sanayi/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA SANAYİ");
        } else if (kart.equals("btn8turizm")) {
            NUM_VIEWS = 2;
            kartyol = "8turizm/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA TURİZM");
        } else if (kart.equals("btn9madenler")) {
            NUM_VIEWS = 26;
            kartyol = "9madenler/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA MADENLER");
        } else if (kart.equals("btn10enerjikaynaklari")) {
            NUM_VIEWS = 10;
            kartyol = "10enerjikaynaklari/";
            uzanti = ".jpg";
            txtBaslik.setText("ENERJİ KAYNAKLARI");
        } else if (kart.equals("btn11akarsularvegoller")) {
            NUM_VIEWS = 10;
            kartyol = "11akarsularvegoller/";
            uzanti = ".jpg";
            txtBaslik.setText("AKARSULAR VE GÖLLER");
        } else if (kart.equals("btn12barajlarvenehirler")) {
            NUM_VIEWS = 2;
            kartyol = "12barajlarvenehirler/";
            uzanti = ".jpg";
            txtBaslik.setText("BARAJLAR VE NEHİRLER");
        } else if (kart.equals("btn13daglar")) {
            NUM_VIEWS = 3;
            kartyol = "13daglar/";
            uzanti = ".jpg";
            txtBaslik.setText("DAĞLAR");
        } else if (kart.equals("btn14ovalarplatolar")) {
            NUM_VIEWS = 8;
            kartyol = "14ovalarplatolar/";
            uzanti = ".jpg";
            txtBaslik.setText("OVALAR VE PLATOLAR");
        } else if (kart.equals("btn15iklim")) {
            NUM_VIEWS = 2;
            kartyol = "15iklim/";
            uzanti = ".jpg";
            txtBaslik.setText("İKLİM HARİTALARI");
        } else if (kart.equals("btn16bitkiortusu")) {
            NUM_VIEWS = 2;
            kartyol = "16bitkiortusu/";
            uzanti = ".jpg";
            txtBaslik.setText("BİTKİ ÖRTÜSÜ");
        } else if (kart.equals("btn17orman")) {
            NUM_VIEWS = 1;
            kartyol = "17orman/";
            uzanti = ".jpg";
            txtBaslik.setText("ORMANLARIMIZ");
        } else if (kart.equals("btn18topraktipleri")) {
            NUM_VIEWS = 2;
            kartyol = "18topraktipleri/";
            uzanti = ".jpg";
            txtBaslik.setText("TOPRAK TİPLERİ");
        } else if (kart.equals("btn19kiyitipleri")) {
            NUM_VIEWS = 2;
            kartyol = "19kiyitipleri/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA KIYI TİPLERİ");
        } else if (kart.equals("btn20deltafalezlagun")) {
            NUM_VIEWS = 2;
            kartyol = "20deltafalezlagun/";
            uzanti = ".jpg";
            txtBaslik.setText("DELTA FALEZ LAGÜN");
        } else if (kart.equals("btn21korfezler")) {
            NUM_VIEWS = 1;
            kartyol = "21korfezler/";
            uzanti = ".jpg";
            txtBaslik.setText("ÖNEMLİ KÖRFEZLERİMİZ");
        } else if (kart.equals("btn22dunyadenizleriveokyanuslari")) {
            NUM_VIEWS = 1;
            kartyol = "22dunyadenizleriveokyanuslari/";
            uzanti = ".jpg";
            txtBaslik.setText("DENİZLER VE OKYANUSLAR");
        } else if (kart.equals("btn23ruzgarlar")) {
            NUM_VIEWS = 2;
            kartyol = "23ruzgarlar/";
            uzanti = ".jpg";
            txtBaslik.setText("RÜZGARLAR");
        } else if (kart.equals("btn24yagislar")) {
            NUM_VIEWS = 3;
            kartyol = "24yagislar/";
            uzanti = ".jpg";
            txtBaslik.setText("TÜRKİYE YAĞIŞ HARİTALARI");
        } else if (kart.equals("btn25depremharitasi")) {
            NUM_VIEWS = 2;
            kartyol = "25depremharitasi/";
            uzanti = ".jpg";
            txtBaslik.setText("TÜRKİYE DEPREM HARİTALARI");
        } else if (kart.equals("btn26demiryollari")) {
            NUM_VIEWS = 1;
            kartyol = "26demiryollari/";
            uzanti = ".jpg";
            txtBaslik.setText("DEMİR YOLLARIMIZ");
        } else if (kart.equals("btn27gecitlervesinirkapilari")) {
            NUM_VIEWS = 2;
            kartyol = "27gecitlervesinirkapilari/";
            uzanti = ".jpg";
            txtBaslik.setText("GEÇİTLER VE SINIR KAPILARI");
        } else if (kart.equals("btn28havalimanlari")) {
            NUM_VIEWS = 1;
            kartyol = "28havalimanlari/";
            uzanti = ".jpg";
            txtBaslik.setText("TÜRKİYE HAVA LİMANLARI");
        } else if (kart.equals("btn29cigharitasi")) {
            NUM_VIEWS = 1;
            kartyol = "29cigharitasi/";
            uzanti = ".jpg";
            txtBaslik.setText("TÜRKİYE ÇIĞ HARİTASI");
        } else if (kart.equals("btn30yillikguneslenmesureleri")) {
            NUM_VIEWS = 4;
            kartyol = "30yillikguneslenmesureleri/";
            uzanti = ".jpg";
            txtBaslik.setText("YILLIK GÜNEŞLENME SÜRESİ");
        } else if (kart.equals("btn31serbestticaretbolgeleri")) {
            NUM_VIEWS = 1;
            kartyol = "31serbestticaretbolgeleri/";
            uzanti = ".jpg";
            txtBaslik.setText("SERBEST TİCARET BÖLGELERİ");
        } else if (kart.equals("btn32suurunleri")) {
            NUM_VIEWS = 1;
            kartyol = "32suurunleri/";
            uzanti = ".jpg";
            txtBaslik.setText("YURDUMUZDA SU ÜRÜNLERİ");
        }


        logomuz = findViewById(R.id.imgAnaSayfaGuncellerdenNORMERIX);
        basligimiz = findViewById(R.id.imgAnaSayfaGuncellerdenNORMERIX2);
        btnOnceki = findViewById(R.id.btnOncekiResmeGit);
        btnSonraki = findViewById(R.id.btnSonrakiResmeGit);

        // Loads page 1 right away. A new ImageLoader is made for every load because an AsyncTask
        // instance can be executed only once.
        ImageLoader task = new ImageLoader(getApplicationContext(), kartyol + sayfaNo + uzanti, 3);
        task.execute();

        btnOnceki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stepping back from page 1 gives 0, which wraps to the last page; with NUM_VIEWS
                // 5 the sequence is 1 → 0 → 5.
                sayfaNo--;
                if (sayfaNo == 0) {
                    sayfaNo = NUM_VIEWS;

                }
                // The counter is not set here; onPostExecute writes it from sayfaNo once the image
                // has been decoded.
                ImageLoader task = new ImageLoader(getApplicationContext(), kartyol + sayfaNo + uzanti, 3);
                task.execute();

            }
        });
        btnSonraki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepping past the last page wraps to 1; with NUM_VIEWS 5 the sequence is 5 → 6 →
                // 1.
                sayfaNo++;
                if (sayfaNo == (NUM_VIEWS + 1)) {
                    sayfaNo = 1;
                }
                ImageLoader task = new ImageLoader(getApplicationContext(), kartyol + sayfaNo + uzanti, 3);
                task.execute();

            }
        });


        // Tapping either the logo or the title image closes this screen and returns to the
        // activity that started it.
        logomuz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        basligimiz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imgResmiBuyut = findViewById(R.id.imgResmiBuyut);
        imgResmiBuyut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the same kartyol + sayfaNo + uzanti path under the "resimyol" key
                // BuyukResim reads, so the enlarged view shows the current page. This screen stays
                // underneath, and its onResume runs again when the user comes back.
                Intent i = new Intent(YeniResimGoster.this, BuyukResim.class);
                i.putExtra("resimyol", kartyol + sayfaNo + uzanti);
                startActivity(i);
            }
        });
    }

    /**
     * Loads one asset image in three stages. It opens the asset on the main thread, decodes it on
     * a background thread, then back on the main thread displays it, resets the zoom and refreshes
     * the page counter. The context passed in is the application context, and the loader uses it
     * only to reach the AssetManager.
     */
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
         * Runs on the main thread before doInBackground. If the path does not exist in assets, the
         * stack trace is printed and in stays null.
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

        /**
         * R.id.img is the same view as image, so the bitmap lands in the zoomable view. The zoom
         * goes back to 1 so a new page does not keep the previous page's zoom.
         */
        protected void onPostExecute(Bitmap result) {
            ImageView img = findViewById(R.id.img);
            img.setImageBitmap(result);
            Log.d("mesaj", "resim tamam-" + image.getCurrentZoom());
            if (image.getCurrentZoom() != 1)
                image.setZoom(1);

            // Shows the position as sayfaNo/NUM_VIEWS, for example "3/26" on the third of 26
            // mining maps.
            txtKacincida.setText(String.valueOf(sayfaNo) + "/" + String.valueOf(NUM_VIEWS));
        }
    }

    /**
     * Opens and decodes an asset synchronously on the calling thread and passes IOException from
     * open to the caller, unlike ImageLoader, which catches it.
     */
    private Bitmap getBitmapFromAsset(String strName)
            throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        return bitmap;
    }
}
