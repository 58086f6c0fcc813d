/*
 * Shows the app's announcements in a WebView and keeps the page in step with connectivity. On
 * creation it loads the remote announcements page when a network is connected; otherwise it shows
 * a short inline HTML message asking the user to connect. While the activity is in the foreground,
 * a receiver listens for connectivity broadcasts and repeats the same load-or-message choice, so
 * the page changes as the connection comes and goes. The receiver is registered in onResume and
 * removed in onPause.
 */
package com.normerix.cografyaharitalari;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class duyurular extends Activity {

    WebView tarayici;

	/**
	 * Matches the system connectivity-change broadcast that drives ConnectionDetector.
	 */
	protected final IntentFilter mIntentFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);

	/**
	 * One receiver instance is kept in a field, so onPause unregisters the same object that
	 * onResume registered.
	 */
	protected final ConnectionDetector mConnectionDetector = new ConnectionDetector();
	
	boolean internetBaglantisiVarMi() {
		// internet baglantisi varsa true, yoksa false cevabini donduren metot
    	
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true only when an active network exists and reports itself both available
            // and connected; with no active network, the null check stops evaluation before either
            // method is called.
            if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {        	
            	return true;
            }
            else {
            	return false;
            }

    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_duyurular);

        tarayici=findViewById(R.id.wvDuyurularVeBilgilendirme);
                 
			 // The WebView is configured only on this branch, so in the offline case it keeps its
			 // default settings.
			 if (internetBaglantisiVarMi()){
			 tarayici.getSettings().setBuiltInZoomControls(true);
			 tarayici.requestFocusFromTouch();
			 tarayici.getSettings().setJavaScriptEnabled(true);
			 tarayici.setWebViewClient(new WebViewClient());
			 tarayici.loadUrl("http://www.haritaduyuru.example/androiduyg/cografyaharitalari_duyurular.php");
		 } else
			 {
			    String html="<html><head><title>Duyurular</title><style type='text/css'>body{font-family:'Trebuchet MS';font-size:13px;background-color:white;}.satir{background-color:#e65b86;color:white;padding:10px;margin:10px;line-height:25px;}</style></head><body><div class='satir'>Lütfen program hakkındaki duyuruları almak için internete bağlanınız.</div></body></html>";
			 	// A null base URL is passed with the inline HTML, so the message renders without
			 	// any network access.
			 	tarayici.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			 }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
		// Any exception from registering is swallowed, leaving the activity without live
		// connectivity updates.
		this.registerReceiver(this.mConnectionDetector,
				this.mIntentFilter);
		} catch(Exception e){};

	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
		// Any exception is swallowed, for example when the earlier registration had failed and the
		// receiver was never added.
		this.unregisterReceiver(this.mConnectionDetector);
		} catch(Exception e){};
	}
	
	// Baglanti degistiginde sayfayi yeniden yukler ya da uyari gosterir
	protected class ConnectionDetector extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An absent extra defaults to false, so the intent is treated as "connected" and falls
			// through to the fuller check below.
			final boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			

				if (noConnectivity) {
					String html = "<html><head><title>Duyurular</title><style type='text/css'>body{font-family:'Trebuchet MS';font-size:13px;background-color:white;}.satir{background-color:#e65b86;color:white;padding:10px;margin:10px;line-height:25px;}</style></head><body><div class='satir'>Lütfen program hakkındaki duyuruları almak için internete bağlanınız.</div></body></html>";
					tarayici = findViewById(R.id.wvDuyurularVeBilgilendirme);
					tarayici.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				} else {
					tarayici = findViewById(R.id.wvDuyurularVeBilgilendirme);
			        
					 // A broadcast that does not report a lost connection is still checked against
					 // the active network; if that check fails, the same offline message is shown.
					 if (internetBaglantisiVarMi()){
					 tarayici.getSettings().setBuiltInZoomControls(true);
					 tarayici.requestFocusFromTouch();
					 tarayici.getSettings().setJavaScriptEnabled(true);
					 tarayici.setWebViewClient(new WebViewClient());
					 tarayici.loadUrl("http://www.haritaduyuru.example/androiduyg/cografyaharitalari_duyurular.php");
				 } else
				 {
				    String html="<html><head><title>Duyurular</title><style type='text/css'>body{font-family:'Trebuchet MS';font-size:13px;background-color:white;}.satir{background-color:#e65b86;color:white;padding:10px;margin:10px;line-height:25px;}</style></head><body><div class='satir'>Lütfen program hakkındaki duyuruları almak için internete bağlanınız.</div></body></html>";
				 	tarayici.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				 }
				}
				
			}
			
		}	
	}
