/*
 * Holds a search feed URL and the embed prefix ViewPage joins with each row's tag.
 */
package com.zenribex.ydata;

public class DataManager {

	public static final String YOUTUBE_URL_SRC = "http://gdata.youtube.com/feeds/mobile/videos?max-results=50&alt=json&q=winxclub";
	public static final String EMBED_LINK = "http://www.youtube.com/embed/";
	
}
