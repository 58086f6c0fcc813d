/*
 * Robolectric tests that drive the splash, the menu, the YeniResimGoster pager, BuyukResim and the
 * announcements screen. Baslat's load counter is installed before each test, and the gosterici and
 * tikla helpers call Baslat.bekle after starting a screen or tapping, so the assertions see a
 * settled screen. Shown bitmaps are compared pixel by pixel with the asset files. Ads and
 * analytics are checked through the log lines written under the "Ads" and "FirebaseAnalytics"
 * tags, and network changes are simulated by replacing the active network and sending connectivity
 * broadcasts.
 */
package com.normerix.cografyaharitalari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UygulamaTest {
    /**
     * The page the announcements screen must load while online.
     */
    private static final String DUYURU_URL = "http://www.haritaduyuru.example/androiduyg/cografyaharitalari_duyurular.php";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager baglanti = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Saved at construction, so a test that removes the network can put it back.
     */
    private final NetworkInfo ag = baglanti.getActiveNetworkInfo();

    @Before
    public void yuklemeleriSay() {
        // This must run before any screen starts, so that each background load is counted and
        // bekle can wait for it.
        Baslat.yuklemeleriSay();
    }

    @Test
    public void acilisEkrani1300msSonraAnaMenuyuAcipKapanir() {
        long acildi = SystemClock.uptimeMillis();
        Acilisekranim acilis = Robolectric.setupActivity(Acilisekranim.class);
        // The time is taken before setup, so this idles to 1299 ms after creation. Nothing may
        // start yet, and one more millisecond reaches 1300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(acildi + 1299 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(acilis).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(ActMain.class.getName(), shadowOf(acilis).getNextStartedActivity().getComponent().getClassName());
        assertTrue(acilis.isFinishing());
    }

    @Test
    public void anaMenuKategoriyiVeDuyurulariAcar() {
        ActMain menu = Robolectric.setupActivity(ActMain.class);
        menu.findViewById(R.id.btn2turkiyefizikivesiyasi).performClick();
        Intent kart = shadowOf(menu).getNextStartedActivity();
        assertEquals(YeniResimGoster.class.getName(), kart.getComponent().getClassName());
        // The extra is the button's resource entry name.
        assertEquals("btn2turkiyefizikivesiyasi", kart.getStringExtra("kart"));
        menu.findViewById(R.id.btnDuyurular).performClick();
        assertEquals(duyurular.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gosterici32KategorininHerSayfasiniDolasir() throws Exception {
        // The category buttons share the announcements button's parent: 33 children are 32
        // categories plus that button.
        ViewGroup liste = (ViewGroup) Robolectric.setupActivity(ActMain.class).findViewById(R.id.btnDuyurular).getParent();
        assertEquals(33, liste.getChildCount());
        for (int k = 0; k < 32; k++) {
            Button dugme = (Button) liste.getChildAt(k);
            YeniResimGoster g = gosterici(context.getResources().getResourceEntryName(dugme.getId()));
            assertEquals(dugme.getText(), ((TextView) g.findViewById(R.id.txtBaslik)).getText());
            // The counter reads "page/total", so "1/12" gives n = 12.
            int n = Integer.parseInt(sayac(g).split("/")[1]);
            for (int sayfa = 1; sayfa <= n; sayfa++) {
                assertEquals(sayfa + "/" + n, sayac(g));
                // Each page must show exactly the asset at kartyol followed by the page number and
                // ".jpg".
                assertTrue(gosterilen(g).sameAs(asset(g.kartyol + sayfa + ".jpg")));
                tikla(g, R.id.btnSonrakiResmeGit);
            }
            // After n Next taps the pager wraps to page 1, and Previous from page 1 wraps to page
            // n.
            assertEquals("1/" + n, sayac(g));
            tikla(g, R.id.btnOncekiResmeGit);
            assertEquals(n + "/" + n, sayac(g));
        }
    }

    @Test
    public void logoVeBaslikGostericiyiKapatir() throws Exception {
        for (int id : new int[] {R.id.imgAnaSayfaGuncellerdenNORMERIX, R.id.imgAnaSayfaGuncellerdenNORMERIX2}) {
            YeniResimGoster g = gosterici("btn3dunyaharitalari");
            g.findViewById(id).performClick();
            assertTrue(g.isFinishing());
        }
    }

    @Test
    public void buyutGosterilenSayfayiBuyukResimdeAcar() throws Exception {
        YeniResimGoster g = gosterici("btn3dunyaharitalari");
        // One Next moves to page 2, so the extra must end in 2.jpg.
        tikla(g, R.id.btnSonrakiResmeGit);
        g.findViewById(R.id.imgResmiBuyut).performClick();
        Intent buyut = shadowOf(g).getNextStartedActivity();
        assertEquals("3dunyaharitalari/2.jpg", buyut.getStringExtra("resimyol"));
        BuyukResim b = Robolectric.buildActivity(BuyukResim.class, buyut).setup().get();
        // The image loads in the background, so the test waits before comparing.
        Baslat.bekle();
        assertTrue(gosterilen(b).sameAs(asset("3dunyaharitalari/2.jpg")));
    }

    @Test
    public void yakinlastirmaVeKaydirmaIkiEkrandaCalisir() throws Exception {
        YeniResimGoster g = gosterici("btn5tarim");
        Intent buyut = new Intent(context, BuyukResim.class).putExtra("resimyol", "5tarim/1.jpg");
        BuyukResim b = Robolectric.buildActivity(BuyukResim.class, buyut).setup().get();
        Baslat.bekle();
        for (Activity ekran : new Activity[] {g, b}) {
            TouchImageView resim = ekran.findViewById(R.id.img);
            // A one-element array lets the lambda count the listener's calls.
            int[] hareket = {0};
            resim.setOnTouchImageViewListener(() -> hareket[0]++);
            // Fingers closing from 400 to 200 ask for a zoom below 1, which is clamped to 1.
            kistir(resim, 400, 200);
            assertEquals(1, resim.getCurrentZoom(), 0);
            // Opening from 200 to 400 is roughly a doubling; the assertion accepts anything within
            // (1.5, 6).
            kistir(resim, 200, 400);
            float zoom = resim.getCurrentZoom();
            assertTrue(zoom > 1.5f && zoom < 6);
            assertTrue(hareket[0] > 0);
            int onceki = hareket[0];
            float x = resim.getScrollPosition().x;
            surukle(resim, -40);
            // When the image overflows the view on both sides, its width in pixels is the view
            // width divided by the shown fraction. Example: view 1000 and width 0.25 give 4000 px,
            // so a 40 px drag left moves the centre by 0.01.
            assertEquals(x + 40 / (resim.getWidth() / resim.getZoomedRect().width()), resim.getScrollPosition().x, 0.001f);
            assertTrue(hareket[0] > onceki);
            // A huge drag right pins the image's left edge at the view's left, so the centre sits
            // at half the shown width.
            surukle(resim, 10000);
            assertEquals(0, resim.getZoomedRect().left, 0);
            assertEquals(resim.getZoomedRect().width() / 2, resim.getScrollPosition().x, 0.001f);
            // Two wide pinches ask for more than 6; the assertion requires both screens' maximum
            // zoom to be 6.
            kistir(resim, 200, 1000);
            kistir(resim, 200, 1000);
            assertEquals(6, resim.getCurrentZoom(), 0);
        }
        tikla(g, R.id.btnSonrakiResmeGit);
        // Turning the page must bring the zoom back to 1.
        assertFalse(((TouchImageView) g.findViewById(R.id.img)).isZoomed());
    }

    @Test
    public void reklamIlkAcilistaVeHerSekizincideGosterilir() throws Exception {
        for (int acilis = 1; acilis <= 9; acilis++) {
            // The log is cleared each round, so each check sees only this opening's lines.
            ShadowLog.clear();
            gosterici("btn7sanayi");
            // The count goes 1 to 7, then the eighth opening gives 1 and the ninth 2 (acilis - 7).
            // The interstitial appears only on openings 1 and 8.
            assertEquals(acilis <= 7 ? acilis : acilis - 7,
                    PreferenceManager.getDefaultSharedPreferences(context).getInt("gecikReklamiAcilmaSayisi", 0));
            assertEquals(acilis == 1 || acilis == 8, loglandi("Ads", "interstitial shown"));
            assertTrue(loglandi("Ads", "banner loaded"));
            assertTrue(loglandi("FirebaseAnalytics", "app_open"));
        }
    }

    @Test
    public void agYokkenReklamsizGosterir() throws Exception {
        // With no active network, the page still shows, but nothing is logged under either tag and
        // the counter key is never written.
        shadowOf(baglanti).setActiveNetworkInfo(null);
        YeniResimGoster g = gosterici("btn7sanayi");
        assertEquals("1/1", sayac(g));
        assertTrue(gosterilen(g).sameAs(asset("7sanayi/1.jpg")));
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("gecikReklamiAcilmaSayisi"));
    }

    @Test
    public void duyurularAgVarkenSayfayiYuklerGidinceUyarir() {
        ActivityController<duyurular> c = Robolectric.buildActivity(duyurular.class).setup();
        WebView tarayici = c.get().findViewById(R.id.wvDuyurularVeBilgilendirme);
        ShadowWebView web = shadowOf(tarayici);
        assertEquals(DUYURU_URL, web.getLastLoadedUrl());
        assertTrue(tarayici.getSettings().getJavaScriptEnabled() && tarayici.getSettings().getBuiltInZoomControls());
        // While paused, a lost-connection broadcast must not load the warning page; once resumed,
        // it must.
        c.pause();
        agDegisti(false);
        assertNull(web.getLastLoadDataWithBaseURL());
        c.resume();
        agDegisti(false);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("internete bağlanınız"));
    }

    @Test
    public void duyurularAgYokkenUyarirGelinceYukler() {
        shadowOf(baglanti).setActiveNetworkInfo(null);
        ActivityController<duyurular> c = Robolectric.buildActivity(duyurular.class).setup();
        ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.wvDuyurularVeBilgilendirme));
        // Given to loadData, the page would be read as a URL and cut at the '#' of its colour.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("internete bağlanınız"));
        assertNull(web.getLastLoadedUrl());
        // Restoring the network and broadcasting the connection must load the announcements page.
        shadowOf(baglanti).setActiveNetworkInfo(ag);
        agDegisti(true);
        assertEquals(DUYURU_URL, web.getLastLoadedUrl());
    }

    private void agDegisti(boolean var) {
        // EXTRA_NO_CONNECTIVITY is the inverse of var; idling runs the receiver before the caller
        // asserts.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !var));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private YeniResimGoster gosterici(String kart) throws Exception {
        Intent i = new Intent(context, YeniResimGoster.class).putExtra("kart", kart);
        // setup() runs create, start and resume, and bekle then waits for the first image load.
        YeniResimGoster g = Robolectric.buildActivity(YeniResimGoster.class, i).setup().get();
        Baslat.bekle();
        return g;
    }

    private static void tikla(Activity ekran, int id) throws Exception {
        ekran.findViewById(id).performClick();
        Baslat.bekle();
    }

    private static String sayac(Activity ekran) {
        return ((TextView) ekran.findViewById(R.id.txtKacincida)).getText().toString();
    }

    private static Bitmap gosterilen(Activity ekran) {
        return ((BitmapDrawable) ((TouchImageView) ekran.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    private Bitmap asset(String yol) throws Exception {
        // Decoded afresh so that sameAs can compare it with the shown bitmap's size, config and
        // pixels.
        return BitmapFactory.decodeStream(context.getAssets().open(yol));
    }

    private static boolean loglandi(String etiket, String yazi) {
        // Matches a substring of any message under the tag.
        return ShadowLog.getLogsForTag(etiket).stream().anyMatch(l -> l.msg.contains(yazi));
    }

    /** Two fingers on the view's middle row, moved from one distance apart to another. */
    private static void kistir(View v, float bas, float son) {
        // The first finger starts at x - bas / 2, where ikiParmak also puts pointer 0, so the two
        // finger-0 positions agree.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - bas / 2, y, 0));
        // The pointer index 1 is shifted into the action, so this event puts the second finger
        // down.
        v.dispatchTouchEvent(ikiParmak(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, bas));
        // Ten steps move the spacing in even steps. Example: 200 to 400 gives 220, 240, ... 400.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(ikiParmak(t + 10 * i, MotionEvent.ACTION_MOVE, x, y, bas + (son - bas) * i / 10));
        // The second finger lifts, then the first lifts at its final position.
        v.dispatchTouchEvent(ikiParmak(t + 110, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, son));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - son / 2, y, 0));
    }

    private static MotionEvent ikiParmak(long t, int action, float x, float y, float aralik) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i].x = x + (i == 0 ? -aralik : aralik) / 2;
            c[i].y = y;
            c[i].pressure = 1;
            c[i].size = 1;
        }
        // The arguments after the coordinates are meta state, button state, x and y precision,
        // device id, edge flags, source and flags.
        return MotionEvent.obtain(t, t + 5, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void surukle(View v, float dx) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves of dx / 2 each; TouchImageView adds each one-finger delta, so the total pan is
        // dx.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
