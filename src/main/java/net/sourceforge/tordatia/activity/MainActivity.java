/*
 * Plays the URL passed under the intent extra named by the alhikmah_media_url string resource. A
 * MediaPlayer is prepared asynchronously, starts itself once ready, and is released when the
 * activity is destroyed.
 */
package net.sourceforge.tordatia.activity;

import java.io.IOException;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import net.sourceforge.tordatia.R;

public class MainActivity extends Activity {
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The extra key is read from a string resource, so the sender must put the URL under that
		// same resource's text.
		String url = getIntent().getStringExtra(getString(R.string.alhikmah_media_url));

		mediaPlayer = new MediaPlayer();
		// The listener is set before prepareAsync, so start runs when preparation ends; onCreate
		// returns before anything plays.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer player)
			{
				player.start();
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The player is released on every destroy, even one that comes before preparation has
		// finished.
		mediaPlayer.release();
		super.onDestroy();
	}
}
