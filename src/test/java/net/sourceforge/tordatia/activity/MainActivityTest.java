/*
 * Checks under Robolectric that MainActivity plays the URL from its intent and releases the player
 * on destroy. ShadowMediaPlayer is given media info for that URL beforehand. A create listener
 * captures the activity's private MediaPlayer so its shadow state can be read before and after
 * destroy.
 */
package net.sourceforge.tordatia.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import net.sourceforge.tordatia.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void playsTheHandedUrlUntilDestroyed() {
		String url = "http://radio.example:8000/live";
		// Without media info for this data source the shadow player would reject it; 60000 is the
		// duration and 50 the preparation delay, both in ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 50));
		// A one-slot array, because the lambda can only capture an effectively final local.
		MediaPlayer[] created = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(RuntimeEnvironment.getApplication().getString(R.string.alhikmah_media_url), url);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Idling 100 ms passes the 50 ms preparation delay, so onPrepared runs and start moves the
		// shadow to STARTED.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(DataSource.toDataSource(url), shadowOf(created[0]).getDataSource());
		assertEquals(State.STARTED, shadowOf(created[0]).getState());

		controller.destroy();
		// release in onDestroy puts the shadow player in the END state.
		assertEquals(State.END, shadowOf(created[0]).getState());
	}
}
