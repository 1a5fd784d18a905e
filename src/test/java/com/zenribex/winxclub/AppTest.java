/*
 * Runs the app under Robolectric, with AppHost setting up FeedServer as the HTTP proxy before each
 * test. The Main tests start Main and check what it leaves in the static listItem. The other tests
 * fill listItem by calling readFeed directly, build ViewPage over it, and drive its rows, player
 * and back key. Since listItem is static, each test sets it itself.
 */
package com.zenribex.winxclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenribex.ydata.DataManager;
import com.zenribex.ydata.YoutubeItem;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static final String FIRST = DataManager.EMBED_LINK + "aXb1Cd2EfG3";
	private HttpServer server;
	private ActivityController<ViewPage> controller;
	private ViewPage page;
	private ListView list;

	@Before
	public void serve() throws Exception {
		// Each test gets its own server and proxy port; stopServer stops whichever server the
		// field holds at the end.
		server = AppHost.serve("stubs/catalogue.tsv");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void startOpensViewPage() throws Exception {
		Activity main = AppHost.startMain();
		assertEquals(ViewPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	// The feed's videos, after one whose thumbnail the stand-in lacks.
	private void open() {
		// Called on the test thread, so the feed is in listItem before ViewPage is built, with no
		// waiting.
		Main.listItem = Main.readFeed();
		// Inserted at index 0, so the feed's videos move to rows 2 to 4.
		Main.listItem.add(0, new YoutubeItem("Gone video", "http://i.ytimg.com/vi/gone/default.jpg", "gone"));
		controller = Robolectric.buildActivity(ViewPage.class).setup();
		page = controller.get();
		list = (ListView) page.findViewById(R.id.listview);
	}

	// Row 0 is the player frame, so the videos start at row 1.
	private int thumbWidth(int row) {
		return ((ImageView) list.getChildAt(row).findViewById(R.id.thumb)).getDrawable().getIntrinsicWidth();
	}

	private void back() {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startFillsListWithMatchingVideos() throws Exception {
		startOpensViewPage();
		assertEquals(3, Main.listItem.size());
		YoutubeItem first = Main.listItem.get(0);
		assertEquals("Morning stretch routine", first.getName());
		assertEquals("aXb1Cd2EfG3", first.getVideoURL());
		assertEquals("http://i.ytimg.com/vi/aXb1Cd2EfG3/default.jpg", first.getThumb_url());
	}

	@Test
	public void feedWithoutEntryLeavesListEmpty() throws Exception {
		Path catalogue = Files.createTempFile("catalogue", ".tsv");
		Files.write(catalogue, "pQr7St8UvW9\tRiver sounds\tnature\n".getBytes("UTF-8"));
		server.stop(0);
		// Reassigning the field makes stopServer stop this server rather than the one already
		// stopped.
		server = AppHost.serve(catalogue.toString());
		// An earlier item shows that Main clears the list instead of adding to it.
		Main.listItem.add(new YoutubeItem("Earlier", "http://i.ytimg.com/vi/x/default.jpg", "x"));
		startOpensViewPage();
		assertTrue(Main.listItem.isEmpty());
	}

	@Test
	public void rowsShowNamesAndLoadedThumbnails() throws Exception {
		open();
		// Downloads finish on pool threads, but their bitmaps land only when the main looper runs,
		// which waitFor does between checks.
		assertTrue(AppHost.waitFor(() -> thumbWidth(2) == 120 && thumbWidth(3) == 120 && thumbWidth(4) == 120));
		assertEquals("Morning stretch routine", ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText());
		// Runs the whole five seconds, so a late download for row 1 would have landed by now. Its
		// thumbnail request gets a 404, download gives null, and the row keeps the placeholder.
		AppHost.waitFor(() -> false);
		assertEquals(48, thumbWidth(1));
	}

	@Test
	public void tappingRowPlaysItsVideo() {
		open();
		// Position 2 is the first feed video, after the player frame and the added item.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(View.VISIBLE, page.frameLayout.getVisibility());
		assertEquals(FIRST, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void homeHidesPlayer() {
		open();
		list.performItemClick(list.getChildAt(3), 3, 3);
		page.findViewById(R.id.homepage).performClick();
		assertEquals(View.GONE, page.frameLayout.getVisibility());
	}

	@Test
	public void playerHidesListAndBackLeavesFullscreenThenCloses() {
		open();
		page.webView.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		boolean[] hidden = {false};
		// Calls the chrome client as a page going fullscreen would; the callback records when the
		// page is told it was hidden.
		shadowOf(page.webView).getWebChromeClient().onShowCustomView(new View(page), () -> hidden[0] = true);
		page.webView.performClick();
		assertEquals(View.GONE, list.getVisibility());
		// The first back only leaves fullscreen: the callback runs, the list returns and the
		// activity stays open.
		back();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertFalse(page.isFinishing());
		back();
		assertTrue(page.isFinishing());
	}

	@Test
	public void rotationRestoresPlayerInsteadOfDefaultEmbed() {
		open();
		list.performItemClick(list.getChildAt(2), 2, 2);
		// Robolectric's WebView keeps no history: this stands for the embed page having loaded.
		shadowOf(page.webView).pushEntryToHistory(FIRST);
		controller.pause().stop().restart();
		assertTrue(shadowOf(page.webView).wasOnPauseCalled() && shadowOf(page.webView).wasOnResumeCalled());
		// Recreated as on rotation, the new WebView should load the video that was playing, not
		// the default embed.
		controller.recreate();
		assertEquals(FIRST, shadowOf(controller.get().webView).getLastLoadedUrl());
	}
}
