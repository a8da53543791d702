/*
 * Drives SplashActivity under Robolectric against local HTTP servers. launch points
 * GlobalConstants.authenticatorURL at a server, builds the activity and interrupts its waiting
 * thread. await then pumps the main looper until a toast or a started intent appears. The tests
 * cover a missing connection, a closed port, the NEWAPPID, EXPIRED and ERROR answers, and which
 * appid the splash sends. The asked field carries the last query string from messageFor's server
 * back to the test.
 */
package net.sourceforge.tordatia.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.Supplier;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import auth.AuthenticatorStub;
import net.sourceforge.tordatia.R;
import net.sourceforge.tordatia.utils.GlobalConstants;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Written on the HttpServer's handler thread and read after opened has returned; only
	 * messageFor's server sets it.
	 */
	private String asked;

	@Test
	public void launchOpensTheStandInsSubscribeMessage() throws Exception {
		Intent next = opened(AuthenticatorStub.start());
		String appid = context.getString(R.string.default_appid);
		// With no device id set, the appid passed on equals the default_appid resource.
		assertEquals(appid, next.getStringExtra(context.getString(R.string.alhikmah_voice_appid)));
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
		String shown = MessageActivityTest.text(message);
		System.out.println("Launch opened MessageActivity: " + shown);
		assertTrue(shown.startsWith("Please Subscribe The Service First. Your appId: " + appid + "."));
	}

	@Test
	public void withoutConnectionItToastsAndFinishes() throws Exception {
		// An active network reported as DISCONNECTED makes the splash toast and finish without
		// starting any activity.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		SplashActivity splash = launch(AuthenticatorStub.start());
		assertEquals("No Active Internet connection in mobile. Please Check Your Internet Connection",
				await(ShadowToast::getTextOfLatestToast));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void expiredAndErrorAnswersOpenTheirMessages() throws Exception {
		// messageFor returns the text the splash passes under alhikmah_media_url, so each answer
		// word is checked against its own message.
		assertTrue(messageFor("EXPIRED").startsWith("Your Subscription Expired. Please Renew It. Your appId: 0000000000."));
		assertTrue(messageFor("ERROR").startsWith("Error Occured in Authentication. Please Try Again."));
	}

	@Test
	public void unreachableServerToastsProblem() throws Exception {
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there
		// when the splash connects.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		SplashActivity splash = launch("http://127.0.0.1:" + closedPort + "/app/egt.php?appid=");
		assertEquals("There is some problem. Please try later", await(ShadowToast::getTextOfLatestToast));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void phoneWithDeviceIdSendsThatId() throws Exception {
		// The id set on the TelephonyManager shadow must reach the server as the appid query,
		// which the asked field records.
		shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("359881030314356");
		messageFor("ERROR");
		assertEquals("appid=359881030314356", asked);
	}

	// Starts the splash and cuts its 5 s wait short; the subscription check still runs.
	private static SplashActivity launch(String url) {
		GlobalConstants.authenticatorURL = url;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Finds the waiting thread only by a class name ending in SplashActivity$1; if no thread
		// matches, nothing is interrupted and the splash runs its full wait.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("SplashActivity$1")) {
				thread.interrupt();
			}
		}
		return splash;
	}

	private static Intent opened(String url) throws InterruptedException {
		SplashActivity splash = launch(url);
		// Polls for about 10 s; if no intent comes, next is null and the getComponent call below
		// fails the test with a NullPointerException.
		Intent next = await(shadowOf(splash)::getNextStartedActivity);
		assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return next;
	}

	// The message that the splash hands on when a server answers with this word.
	private String messageFor(String word) throws Exception {
		// Port 0 picks a free port, and a backlog of 0 leaves the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked = exchange.getRequestURI().getQuery();
			// A length of 0 sends a chunked body, so the answer is exactly the bare word with no
			// newline.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(word.getBytes());
			}
		});
		server.start();
		// The URL ends in "?appid=", so the id the splash appends becomes the query that asked
		// records.
		Intent next = opened("http://127.0.0.1:" + server.getAddress().getPort() + "/?appid=");
		// By now the answer has been read, because opened returns only after the next activity was
		// started.
		server.stop(0);
		return next.getStringExtra(context.getString(R.string.alhikmah_media_url));
	}

	/**
	 * Idles the main looper and checks the supplier up to 100 times, 100 ms apart, for about 10 s.
	 * It returns null on timeout instead of failing, so the caller's assertion reports the
	 * failure.
	 */
	private static <T> T await(Supplier<T> seen) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(getMainLooper()).idle();
			T value = seen.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
