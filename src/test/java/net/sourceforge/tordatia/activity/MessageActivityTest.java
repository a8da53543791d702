/*
 * Robolectric tests for MessageActivity, which shows the message passed under the
 * alhikmah_media_url extra in tv_msg_txt. It takes the app id from alhikmah_voice_appid, and its
 * try-again button sends that id to the URL in GlobalConstants.authenticatorURL. The shown text is
 * then replaced with the message for the server's answer. The text helper is shared with
 * SplashActivityTest.
 */
package net.sourceforge.tordatia.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import auth.AuthenticatorStub;
import net.sourceforge.tordatia.R;
import net.sourceforge.tordatia.utils.GlobalConstants;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void showsHandedMessageUnderActionBar() {
		MessageActivity activity = show("Your Subscription Expired.", "42");
		assertEquals("Your Subscription Expired.", text(activity));
		assertTrue(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void tryAgainAsksTheStandInWithHandedAppId() throws Exception {
		// AuthenticatorStub.start answers NEWAPPID to every request, hence the expected subscribe
		// message carrying the handed id 42.
		GlobalConstants.authenticatorURL = AuthenticatorStub.start();
		// Runs AsyncTask background work on the calling thread, so the request is finished when
		// performClick returns; idling the looper then delivers the result to the view.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MessageActivity activity = show("Error Occured in Authentication.", "42");
		activity.findViewById(R.id.btn_try_again).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(text(activity).startsWith("Please Subscribe The Service First. Your appId: 42."));
	}

	private static MessageActivity show(String message, String appid) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, MessageActivity.class)
				.putExtra(context.getString(R.string.alhikmah_media_url), message)
				.putExtra(context.getString(R.string.alhikmah_voice_appid), appid);
		// setup drives the activity through create, start, resume and visible, so the view and
		// action bar exist when asserted.
		return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
	}

	/**
	 * Package-private rather than private so SplashActivityTest can read the shown text.
	 */
	static String text(MessageActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_msg_txt)).getText().toString();
	}
}
