// Stand-in for Google Mobile Ads' banner view: no ad service is reached; a load is only logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
