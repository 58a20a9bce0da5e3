/*
 * Robolectric tests of push handling. Each test builds a receive intent from string extras, runs
 * it through GcmIntentService.onHandleIntent, and checks the notification posted under one fixed
 * id, the wake lock, and broadcasts with one fixed action. signIn writes the preference keys that
 * Preferences and Core.getPid read. clearMessages resets the container singleton so like and
 * comment counts start from zero. The promo test serves drawables over a local HTTP server, so
 * image downloads run without a network.
 */
package ru.britevio.flowerframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import core.GCMContainer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void clearMessages() throws Exception {
		// The container lives as long as the process; each test starts with none kept.
		Field instance = GCMContainer.class.getDeclaredField("mInstance");
		// The field is private, so access must be opened first; setting it to null makes the next
		// getInstance build an empty container.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private void signIn(int pid) {
		// apply updates the in-memory values at once, so a handler that reads preferences later in
		// the same test sees them.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("authToken", "token").putInt("pid", pid).apply();
	}

	private static Intent message(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras come as key and value pairs; an odd count would throw when it reads the missing
		// value.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	private void handle(Intent intent) {
		// Calls onHandleIntent directly after create, so the message is handled synchronously on
		// the test thread instead of being queued by startService.
		Robolectric.buildService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	private int gcmBroadcasts() {
		int sent = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) if ("photofram.es.GCM".equals(intent.getAction())) sent++;
		return sent;
	}

	private static String startedClass(PendingIntent pending) {
		return shadowOf(pending).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void gcmBroadcastStartsServiceWakefullyAndServiceCompletesIt() {
		app.sendBroadcast(message("message_type", "send_error", "act", "3"));
		// Runs the main looper so the receiver's onReceive, which starts the service, actually
		// executes.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		handle(started);
		// The handler must release the wake lock even for a send error that posts nothing.
		assertFalse(lock.isHeld());
		assertEquals(0, notifications.size());
	}

	@Test
	public void emptyAndDeletedMessagesPostNothing() {
		signIn(5);
		// Supplies an extras bundle with no keys, so the handler sees extras that are present but
		// empty.
		handle(message().putExtras(new android.os.Bundle()));
		handle(message("message_type", "deleted_messages", "act", "3"));
		assertEquals(0, notifications.size());
		assertEquals(0, gcmBroadcasts());
	}

	@Test
	public void likesAndCommentsAreCountedIntoOneNotification() {
		signIn(5);
		handle(message("act", "1", "subj", "7"));
		handle(message("act", "1", "subj", "8"));
		handle(message("act", "2", "subj", "7", "msg", "Lovely"));
		Notification shown = notifications.getNotification(786);
		assertEquals("Flower Frame", shadowOf(shown).getContentTitle());
		// Two act 1 messages and one act 2 message give counts of 2 and 1, which covers both the
		// plural and the singular wording.
		assertEquals("2 new likes & 1 new comment", shadowOf(shown).getContentText());
		assertEquals(StartScreen.class.getName(), startedClass(shown.contentIntent));
		assertEquals(3, gcmBroadcasts());
	}

	@Test
	public void accountNotificationsFollowSignInPidAndSwitches() {
		// Nothing is broadcast before sign-in, and a comment whose subj equals the signed-in pid 5
		// is skipped too.
		handle(message("act", "2", "subj", "7", "msg", "Lovely"));
		assertEquals(0, gcmBroadcasts());
		signIn(5);
		handle(message("act", "2", "subj", "5", "msg", "Mine"));
		assertEquals(0, gcmBroadcasts());

		handle(message("act", "2", "subj", "7", "msg", "Lovely"));
		Notification shown = notifications.getNotification(786);
		// With a single comment, the count moves into the title and the comment text becomes the
		// body.
		assertEquals("1 new comment", shadowOf(shown).getContentTitle());
		assertEquals("Lovely", shadowOf(shown).getContentText());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showLikes", false).apply();
		handle(message("act", "1", "subj", "7"));
		handle(message("act", "0", "subj", "7"));
		// With likes switched off and act 0 not shown, the notification still shows the last
		// comment, yet all three messages since the last check broadcast.
		assertEquals("Lovely", shadowOf(notifications.getNotification(786)).getContentText());
		assertEquals(3, gcmBroadcasts());
	}

	@Test
	public void promoWithUrlShowsDownloadedImageAndButtonThatOpensUrl() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Serves the file whose name is the request path from the drawable folder, so each
			// image URL maps to a real resource.
			byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable" + exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(png);
			}
		});
		server.start();
		String images = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			handle(message("act", "3", "title", "Spring", "msg", "New frames", "img", images + "/bar_icon.png", "btn", "Open",
					"btnimg", images + "/pkg_pro_icon.png", "url", "https://photofram.es/spring"));
		} finally {
			// The server stops right after handling, so the downloads must finish inside the
			// handler call.
			server.stop(0);
		}
		Notification shown = notifications.getNotification(786);
		assertEquals("Spring", shadowOf(shown).getContentTitle());
		assertEquals("New frames", shadowOf(shown).getBigText());
		assertEquals(24, shown.getLargeIcon().getBitmap().getWidth());
		assertEquals(StartScreen.class.getName(), startedClass(shown.contentIntent));
		Notification.Action button = shown.actions[0];
		assertEquals("Open", button.title);
		assertEquals(96, button.getIcon().getBitmap().getWidth());

		// Sending the action intent and idling the looper runs its receiver, which must cancel the
		// notification and open the url.
		button.actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notifications.getNotification(786));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://photofram.es/spring", browser.getDataString());
		assertEquals(1, gcmBroadcasts());

		// A second promo must open its own url, so the button's pending intent must not keep the
		// first promo's extras.
		handle(message("act", "3", "title", "Summer", "btn", "Open", "url", "https://photofram.es/summer"));
		notifications.getNotification(786).actions[0].actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://photofram.es/summer", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void promoWithoutUrlOrImageFallsBackToStartScreenAndLauncherIcon() {
		handle(message("act", "4", "title", "Spring", "btn", "Look"));
		Notification shown = notifications.getNotification(786);
		assertEquals(48, shown.getLargeIcon().getBitmap().getWidth());
		assertEquals(StartScreen.class.getName(), startedClass(shown.actions[0].actionIntent));
		assertEquals(24, shown.actions[0].getIcon().getBitmap().getWidth());
	}

	@Test
	public void actionWithoutUrlOnlyDismisses() {
		handle(message("act", "4", "title", "Spring"));
		// Delivering only the notification id to the action receiver must cancel the notification
		// and start no activity.
		new GCMActionReceiver().onReceive(app, new Intent().putExtra("notificationId", 786));
		assertNull(notifications.getNotification(786));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
