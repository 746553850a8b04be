package com.qq.e.comm;

import android.support.v4.app.NotificationCompat;

/**
 * One download of DownloadService: its url, title, app package, file, state (2 done, 3 downloading,
 * 4 failed), bytes and notification.
 */
public class DownloadInfo {
	private final String url;
	private final String title;
	private final String path;
	private String pkgName;
	private String dlPing;
	private String dledPing;
	private String dlerrPing;
	/**
	 * 0 until first set.
	 */
	private int state;
	private NotificationCompat.Builder builder;
	/** Bytes downloaded and the download's length (-1 if unknown), written by DownloadTask. */
	long done;
	long total;
	/** Bytes downloaded when the percent was last shown. */
	private long notified;

	/**
	 * The package and the pings start null and are set after construction.
	 */
	DownloadInfo(String url, String title, String path) {
		this.url = url;
		this.title = title;
		this.path = path;
	}

	/** The ad's ping for a started download. */
	void setDlPing(String dlPing) {
		this.dlPing = dlPing;
	}

	/** The ad's ping for a finished download. */
	void setDledPing(String dledPing) {
		this.dledPing = dledPing;
	}

	/** The ad's ping for a failed download. */
	void setDlerrPing(String dlerrPing) {
		this.dlerrPing = dlerrPing;
	}

	void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	/** The file the download is saved to. */
	public String getPath() {
		return path;
	}

	NotificationCompat.Builder getBuilder() {
		return builder;
	}

	/** The id of its notification. */
	int getNotificationId() {
		// The same url gives the same id, so a new download of it replaces its notification; two
		// urls may share a hash.
		return url.hashCode();
	}

	long getDone() {
		return done;
	}

	long getNotified() {
		return notified;
	}

	public String getUrl() {
		return url;
	}

	/** The app's package. */
	public String getPkgName() {
		return pkgName;
	}

	long getTotal() {
		return total;
	}

	public String getTitle() {
		return title;
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}

	void setBuilder(NotificationCompat.Builder builder) {
		this.builder = builder;
	}

	void setNotified(long notified) {
		this.notified = notified;
	}
}
