/*
 * Robolectric tests of the launcher screen, the sectioned info screen and the older info screen.
 * Each test builds an activity through setup, reads rows straight from the list's adapter with row
 * and text, and checks started intents, toasts and log lines through shadows. The row helper asks
 * the adapter for a new view with no convertView, so the click listener bound in getView is live
 * on the view it returns.
 */
package ru.britevio.flowerframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import layouts.Info2Activity;
import layouts.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Expected version line; formatting the fixed instant with the same default SimpleDateFormat
	 * keeps the check independent of the machine's locale and time zone.
	 */
	private final String versionLine = "Version 1.0 at " + SimpleDateFormat.getInstance().format(new Date(1579196329190L));

	private static View row(Activity info, int position) {
		ListView list = (ListView) info.findViewById(R.id.listView1);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		// A header row is the TextView itself, so the id lookup runs only for two-line item rows.
		return ((TextView) (row instanceof TextView ? row : row.findViewById(id))).getText().toString();
	}

	private static void assertProIcon(Activity screen) {
		ImageView icon = (ImageView) screen.findViewById(R.id.imageView1);
		// Compares the resource id the drawable was created from, since drawables are not
		// comparable by value.
		assertEquals(R.drawable.pkg_pro_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void launcherStartsStartScreenWhoseButtonOpensInfo() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartScreen.class.getName(), launch.getComponent().getClassName());
		StartScreen start = Robolectric.buildActivity(StartScreen.class, launch).setup().get();
		start.findViewById(R.id.button1).performClick();
		assertEquals(Info2Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoScreenShowsIconBarColourHitAndSectionedRows() {
		Info2Activity info = Robolectric.buildActivity(Info2Activity.class).setup().get();
		assertProIcon(info);
		assertEquals(app.getColor(R.color.status_color), info.getWindow().getStatusBarColor());
		assertEquals(app.getColor(R.color.status_color), info.getWindow().getNavigationBarColor());
		// The first log line under the Tracker tag must name this screen, which shows that setup
		// sent a screen view.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("screen layouts.Info2Activity"));
		String[] titles = {"LEGAL", "Terms of Service", "Privacy Policy", "Open-source Licenses", "Graphics Content",
				"VOLUNTARY", "Translation", "ABOUT", "Whats New", "Feedback", "Version"};
		ListView list = (ListView) info.findViewById(R.id.listView1);
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(row(info, i), android.R.id.text1));
			// Upper-case titles are the headers, so a title equal to its own upper-case form must
			// be disabled and every other row enabled.
			assertEquals(!titles[i].equals(titles[i].toUpperCase()), list.getAdapter().isEnabled(i));
		}
		assertEquals(versionLine, text(row(info, 10), android.R.id.text2));
	}

	@Test
	public void linkRowsOpenTheirPages() {
		Info2Activity info = Robolectric.buildActivity(Info2Activity.class).setup().get();
		// Positions of the five link rows; the row at index n of this array must open page n, so
		// reordering the list changes the expected addresses.
		int[] positions = {1, 2, 3, 4, 8};
		for (int page = 0; page < positions.length; page++) {
			row(info, positions[page]).performClick();
			Intent browser = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("https://photofram.es?page=" + page, browser.getDataString());
		}
	}

	@Test
	public void mailRowsOpenChooserOrToastAndVersionRowDoesNothing() {
		Info2Activity info = Robolectric.buildActivity(Info2Activity.class).setup().get();
		row(info, 6).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Flower Frame translation", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		row(info, 9).performClick();
		mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Flower Frame feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		row(info, 10).performClick();
		// The version row is enabled, yet a tap on it must start no activity.
		assertNull(shadowOf(info).getNextStartedActivity());

		// With activity checking on, starting an intent that no activity resolves throws, which
		// drives the screen into its toast branch.
		shadowOf(app).checkActivities(true);
		row(info, 9).performClick();
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderInfoScreenShowsLegalPageAndVersion() throws Exception {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertProIcon(info);
		WebView web = (WebView) info.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/legal.html", shadowOf(web).getLastLoadedUrl());
		// A first byte above zero shows that the asset is present and not empty.
		assertTrue(app.getAssets().open("legal.html").read() > 0);
		assertEquals(versionLine, ((TextView) info.findViewById(R.id.textView1)).getText().toString());
	}
}
