/*
 * Fetches the video feed off the main thread and hands it to ViewPage through the static listItem.
 * readFeed runs on a new thread because Android forbids network access on the main one. The list
 * is then refilled on the main thread, and ViewPage is started before this activity finishes.
 * listItem is written only after the fetch is done, so ViewPage always starts with the list
 * already filled.
 */
package com.zenribex.winxclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenribex.ydata.DataManager;
import com.zenribex.ydata.YoutubeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class Main extends Activity {

	public static ArrayList<YoutubeItem> listItem = new ArrayList<YoutubeItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Thread(new Runnable() {

			@Override
			public void run() {
				final ArrayList<YoutubeItem> items = readFeed();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Cleared first, so a second start replaces the earlier items rather than
						// adding to them.
						listItem.clear();
						listItem.addAll(items);
						startActivity(new Intent(Main.this, ViewPage.class));
						finish();
					}
				});
			}
		}).start();
	}

	/** Reads the feed; one that cannot be read, or has no "entry", gives an empty list. */
	static ArrayList<YoutubeItem> readFeed() {
		ArrayList<YoutubeItem> items = new ArrayList<YoutubeItem>();
		try {
			InputStream in = new URL(DataManager.YOUTUBE_URL_SRC).openStream();
			// The \A delimiter makes the whole stream one token; an empty body makes next() throw,
			// which gives an empty list.
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			JSONArray entries = new JSONObject(json).getJSONObject("feed").optJSONArray("entry");
			for (int i = 0; entries != null && i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				// The part after the last slash is kept: …/videos/aXb1Cd2EfG3 gives aXb1Cd2EfG3,
				// and an id with no slash gives -1 + 1 = 0, so the whole text is kept.
				String id = entry.getJSONObject("id").getString("$t");
				items.add(new YoutubeItem(entry.getJSONObject("title").getString("$t"),
						entry.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(0).getString("url"),
						id.substring(id.lastIndexOf('/') + 1)));
			}
		} catch (Exception e) {
			// One entry missing a field throws, and clearing drops the entries already read, so
			// the result is all or nothing.
			items.clear();
		}
		return items;
	}
}
