package com.normerix.cografyaharitalari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the app as a launcher would, on Robolectric: mvn test -Dtest=Baslat [-Ddokun=id1,id2,...]
 * Taps each named view in turn on the screen in front, printing and saving (target/ekran-N.png)
 * each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat {
    private final Deque<ActivityController<? extends Activity>> ekranlar = new ArrayDeque<>();
    private static final AtomicInteger suren = new AtomicInteger();
    private int sira;

    @Test
    public void baslat() throws Exception {
        yuklemeleriSay();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ekranlar.push(Robolectric.buildActivity(Acilisekranim.class, launcher).setup());
        goster("başlangıç");
        ilerle();
        goster("başlangıç");
        for (String id : System.getProperty("dokun", "").split(",")) {
            if (id.isEmpty()) continue;
            Activity on = ekranlar.peek().get();
            on.findViewById(on.getResources().getIdentifier(id, "id", on.getPackageName())).performClick();
            ilerle();
            goster(id);
        }
    }

    /** Runs the app until it rests, following each screen that it starts and dropping each that finishes. */
    private void ilerle() throws Exception {
        for (boolean degisti = true; degisti; ) {
            bekle();
            ActivityController<? extends Activity> on = ekranlar.peek();
            Intent sonraki = shadowOf(on.get()).getNextStartedActivity();
            degisti = sonraki != null || on.get().isFinishing();
            if (sonraki != null) {
                on.pause().stop();
                if (on.get().isFinishing()) ekranlar.pop().destroy();
                Class<? extends Activity> c = Class.forName(sonraki.getComponent().getClassName()).asSubclass(Activity.class);
                ekranlar.push(Robolectric.buildActivity(c, sonraki).setup());
            } else if (on.get().isFinishing()) {
                ekranlar.pop().pause().stop().destroy();
                ekranlar.peek().restart().resume();
            }
        }
    }

    /** Prints the class and the texts of the screen in front and saves it as target/ekran-N.png. */
    private void goster(String adim) throws Exception {
        Activity on = ekranlar.peek().get();
        StringBuilder yazilar = new StringBuilder();
        View kok = on.getWindow().getDecorView();
        yazilariTopla(kok, yazilar);
        System.out.println("[" + sira + ": " + adim + "] " + on.getClass().getSimpleName() + ":" + yazilar);
        Bitmap resim = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
        kok.draw(new Canvas(resim));
        try (FileOutputStream out = new FileOutputStream("target/ekran-" + sira++ + ".png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void yazilariTopla(View v, StringBuilder yazilar) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) yazilar.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof WebView) yazilar.append(" [").append(((WebView) v).getUrl()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) yazilariTopla(((ViewGroup) v).getChildAt(i), yazilar);
    }

    /** Counts the image loads still running, which run in the background as the app runs them. */
    static void yuklemeleriSay() {
        ShadowPausedAsyncTask.overrideExecutor(yukleme -> {
            suren.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    yukleme.run();
                } finally {
                    suren.decrementAndGet();
                }
            });
        });
    }

    /** Runs the main looper past the splash's delay and past the end of each image load. */
    static void bekle() throws InterruptedException {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
            while (suren.get() > 0) Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (suren.get() > 0);
    }
}
