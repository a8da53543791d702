/*
 * Checks network connectivity at startup, waits on a worker thread, then runs the subscription
 * check and routes the user. Without a connection it shows a toast and closes. Otherwise it picks
 * an appid: the device id, then the stored preference, then a timestamp saved to preferences. It
 * requests the authenticator page for that appid and opens either MessageActivity, with a status
 * message and the appid, or MainActivity, with the returned media address.
 */
package net.sourceforge.tordatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import net.sourceforge.tordatia.R;
import net.sourceforge.tordatia.utils.GlobalConstants;
import net.sourceforge.tordatia.utils.HTTPRequester;

public class SplashActivity extends Activity {

	protected boolean _active = true;
	protected int _splashTime = 500;
	/**
	 * Written on the UI thread before the worker starts, so the worker sees it after Thread.start.
	 */
	boolean connected = false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		
		ConnectivityManager connectivityManager;
		NetworkInfo        activeNetwork;
		
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Connectivity is captured once here, not after the wait.
        connected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Fifty sleeps of 100 ms give about five seconds, whatever _splashTime holds.
					while (waited < 5000) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) { 
					// an interrupted wait still goes on to the check below
				}
				finally 
				{
					// Gives the worker thread a Looper for calls made on it that need one.
					Looper.prepare();
					if (!connected) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast toast = Toast.makeText(SplashActivity.this,
										"No Active Internet connection in mobile. Please Check Your Internet Connection", Toast.LENGTH_SHORT);
								toast.show();
							}
						});
						
						SplashActivity.this.finish();
					} else {
						SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
						String default_appid = getResources().getString(R.string.default_appid);
						TelephonyManager tm = (TelephonyManager) SplashActivity.this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
						// On null, the stored preference is tried next.
						String appid = tm.getDeviceId(); // AppId for Android Devices
						if (appid == null) { // Checking If Device has appID or not??
							// Falls back to the default_appid resource, so the timestamp branch
							// runs only if that lookup also yields null.
							appid = sharedPref.getString(getString(R.string.alhikmah_voice_appid),
									default_appid); // Retrieve Appid from Preference if any
							if (appid == null) { // create a appid under the main application and save it in preference.
								SharedPreferences.Editor editor = sharedPref
										.edit();
								// Stores the millisecond clock as the appid; commit saves it so
								// later launches read the same value.
								appid = Long.valueOf(System.currentTimeMillis())
										.toString();
								editor.putString(
										getString(R.string.alhikmah_voice_appid),
										appid);
								editor.commit();
							}
						}
						if (GlobalConstants.DEPLOY_ENVIRONMENT == "DEMO") {
							appid = "YOUR_DEMO_APPID";
						}
						String html = HTTPRequester.getPageHTML(GlobalConstants.authenticatorURL + appid);
						// Each status branch closes the splash screen and passes the message and
						// appid to MessageActivity, whose retry button reuses that appid.
						if(html.equals(GlobalConstants.NEWAPPID))
						{
							SplashActivity.this.finish();
							Intent intent = new Intent(SplashActivity.this, MessageActivity.class);
							String message = "Please Subscribe The Service First. Your appId: "+ appid + ".  Contact At +15550100001, +15550100002 or support@subscription.example";
							intent.putExtra( getString(R.string.alhikmah_media_url), message );
							intent.putExtra(getString(R.string.alhikmah_voice_appid), appid);
							startActivity(intent);
						} else if(html.equals(GlobalConstants.EXPIRED) || html.equals(GlobalConstants.INVALID)) {
							
							SplashActivity.this.finish();
							Intent intent = new Intent(SplashActivity.this, MessageActivity.class);
							String message = "Your Subscription Expired. Please Renew It. Your appId: "+ appid + ".  Contact At +15550100001, +15550100002 or support@subscription.example";
							intent.putExtra( getString(R.string.alhikmah_media_url), message );
							intent.putExtra(getString(R.string.alhikmah_voice_appid), appid);
							startActivity(intent);
						} else if(html.equals(GlobalConstants.ERROR)) {
							
							SplashActivity.this.finish();
							Intent intent = new Intent(SplashActivity.this, MessageActivity.class);
							String message = "Error Occured in Authentication. Please Try Again. Contact At +15550100001, +15550100002 or support@subscription.example";
							intent.putExtra( getString(R.string.alhikmah_media_url), message );
							intent.putExtra(getString(R.string.alhikmah_voice_appid), appid);
							startActivity(intent);
						} else {
							
							SplashActivity.this.finish();
							
							if (html.contains("http://") && html.contains("8000")) {
								Intent intent = new Intent(SplashActivity.this, MainActivity.class);
								intent.putExtra(getString(R.string.alhikmah_media_url), html);
								startActivity(intent);
							} else {
								
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast toast = Toast.makeText(SplashActivity.this,
												"There is some problem. Please try later",
												Toast.LENGTH_SHORT);
										toast.show();
									}
								});
								
							}
						}
					}
					// Blocks this thread on its message queue; the code shown never quits it.
					Looper.loop();
				}   
			}
		};
		splashThread.start();
		
	}
	
	
}
