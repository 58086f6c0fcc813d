package com.normerix.cografyaharitalari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu: one button per map category and one for the announcements.
 */
public class ActMain extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
    }

    // Each category button's id name is the "kart" key that YeniResimGoster expects.
    public void kartiAc(View view) {
        Intent i = new Intent(this, YeniResimGoster.class);
        i.putExtra("kart", getResources().getResourceEntryName(view.getId()));
        startActivity(i);
    }

    public void duyurulariAc(View view) {
        startActivity(new Intent(this, duyurular.class));
    }
}
