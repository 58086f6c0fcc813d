/*
 * Shows the acilisekranim layout as a launch screen. A Handler on the main thread then starts
 * ActMain after the delay and calls finish(), so pressing Back from ActMain does not come back
 * here.
 */
package com.normerix.cografyaharitalari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Acilisekranim extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acilisekranim);
        new Handler().postDelayed(new Runnable() { // 1300 ms bekleyip ana ekrana geçiyoruz
            public void run() {
                Intent i = new Intent(Acilisekranim.this, ActMain.class);
                startActivity(i);
                finish();
            }
        }, 1300);
    }
}
