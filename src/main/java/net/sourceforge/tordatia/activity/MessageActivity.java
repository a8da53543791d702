/*
 * Shows a status message passed in by the launching activity and lets the user retry the
 * subscription check. onCreate fills the text view from the intent extras, keeps the appid, and
 * makes the retry button start a RetrieveSiteData task. That task requests the authenticator page
 * for the appid off the UI thread and keeps the response in the html field. onPostExecute then
 * either rewrites the message for a known status, or finishes this screen and opens MainActivity
 * with the response.
 */
package net.sourceforge.tordatia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.sourceforge.tordatia.R;
import net.sourceforge.tordatia.utils.GlobalConstants;
import net.sourceforge.tordatia.utils.HTTPRequester;

public class MessageActivity extends ActionBarActivity {
	private TextView msg_txt;
    private Button tryAgain;
    private String html ;
	private String appid;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.message_activity);
		
		Bundle extras = getIntent().getExtras();

        // Defaults to empty, so the text view is blank when the activity starts without extras.
        String message = "";

        if (extras != null) {
            message = extras.getString(getString(R.string.alhikmah_media_url));
            appid = extras.getString(getString(R.string.alhikmah_voice_appid));
        }
        
        msg_txt =(TextView) findViewById(R.id.tv_msg_txt);
        
        msg_txt.setText(message);
        
        tryAgain = (Button) findViewById(R.id.btn_try_again);
		tryAgain.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View viewClicked) 
			{
					// Each click builds a new task, because one AsyncTask instance can be executed
					// only once; the empty argument is not read.
					new RetrieveSiteData().execute("");
			}
		});
	
	}
	
	//Inner class for retrieving data from the site
		public class RetrieveSiteData extends AsyncTask<String, Void, String>
		{
			@Override
			protected void onPreExecute()
			{

			}

			@Override
			protected String doInBackground(String... params)
			{
				if (GlobalConstants.DEPLOY_ENVIRONMENT == "DEMO") {
					appid = "YOUR_DEMO_APPID";
				}
				// Runs on a background thread; AsyncTask calls onPostExecute on the UI thread only
				// after this returns, so the html field is set by then.
				html = HTTPRequester.getPageHTML(GlobalConstants.authenticatorURL + appid);
				
				// The return value is not used; the result travels through the html field.
				return "Executed";
			}

			@Override
			protected void onPostExecute(String result) 
			{
				if(html.equals(GlobalConstants.NEWAPPID))
				{
					msg_txt.setText("Please Subscribe The Service First. Your appId: "+ appid + ".  Contact At +15550100001, +15550100002 or support@subscription.example");
				} else if(html.equals(GlobalConstants.EXPIRED) || html.equals(GlobalConstants.INVALID)) {
					
					msg_txt.setText("Your Subscription Expired. Please Renew It. Your appId: "+ appid + ".  Contact At +15550100001, +15550100002 or support@subscription.example");
				} else if(html.equals(GlobalConstants.ERROR)) {
					
					msg_txt.setText("Error Occured in Authentication. Please Try Again. Contact At +15550100001, +15550100002 or support@subscription.example");
				} else {
					
					MessageActivity.this.finish();
					
					if (html.contains("http://") && html.contains("8000")) {
						Intent intent = new Intent(MessageActivity.this, MainActivity.class);
						intent.putExtra(getString(R.string.alhikmah_media_url), html);
						startActivity(intent);
					} else {
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast toast = Toast.makeText(MessageActivity.this,
										"There is some problem. Please try later",
										Toast.LENGTH_SHORT);
								toast.show();
							}
						});
					}
				}
			}
			@Override
			protected void onProgressUpdate(Void... values)
			{
			}
		}
}
