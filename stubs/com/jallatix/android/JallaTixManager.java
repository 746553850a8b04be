package com.jallatix.android;

/**
 * Stand-in for the jallatix ad SDK's manager: holds the publisher id for the process.
 */
public class JallaTixManager {
	private static final JallaTixManager instance = new JallaTixManager();
	private String publisherID;

	public static JallaTixManager getInstance() {
		return instance;
	}

	public void setPublisherID(String publisherID) {
		this.publisherID = publisherID;
	}
}
