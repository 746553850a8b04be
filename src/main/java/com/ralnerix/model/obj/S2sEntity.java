package com.ralnerix.model.obj;

import java.io.Serializable;

/**
 * A server-to-server video ad: its video, the video's file extension for the cache ("" streams
 * it), whether it has a close button (1) and the page a touch opens.
 */
public class S2sEntity implements Serializable {
	/**
	 * Immutable and Serializable, so it can travel in an Intent extra ("s2s").
	 */
	private final String videoUrl;
	private final String videoExt;
	/**
	 * 1 shows a close button. Any other value shows none.
	 */
	private final int videoClosable;
	private final String link;

	public S2sEntity(String videoUrl, String videoExt, int videoClosable, String link) {
		this.videoUrl = videoUrl;
		this.videoExt = videoExt;
		this.videoClosable = videoClosable;
		this.link = link;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoExt() {
		return videoExt;
	}

	public int getVideoClosable() {
		return videoClosable;
	}

	public String getLink() {
		return link;
	}
}
