/*
 * Holds one feed entry's title, thumbnail url and video id, as readFeed builds them, with getters
 * and no setters.
 */
package com.zenribex.ydata;

public class YoutubeItem {

	private String name;
	private String thumb_url;
	/** The video id, which DataManager.EMBED_LINK is put in front of. */
	private String videoURL;

	public YoutubeItem(String name, String thumb_url, String videoURL) {
		this.name = name;
		this.thumb_url = thumb_url;
		this.videoURL = videoURL;
	}

	public String getName() {
		return name;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getVideoURL() {
		return videoURL;
	}
}
