package com.qq.e.comm;

import android.support.v4.app.NotificationCompat;

/**
 * One download of DownloadService: its url, title, app package, file, state (2 done, 3 downloading,
 * 4 failed), bytes and notification.
 */
public class i {
	private final String url;
	private final String title;
	private final String path;
	private String pkgName;
	private String dlPing;
	private String dledPing;
	private String dlerrPing;
	private int state;
	private NotificationCompat.Builder builder;
	/** Bytes downloaded and the download's length (-1 if unknown), written by the download task t. */
	long done;
	long total;
	/** Bytes downloaded when the percent was last shown. */
	private long notified;

	i(String url, String title, String path) {
		this.url = url;
		this.title = title;
		this.path = path;
	}

	/** The ad's ping for a started download. */
	void a(String dlPing) {
		this.dlPing = dlPing;
	}

	/** The ad's ping for a finished download. */
	void b(String dledPing) {
		this.dledPing = dledPing;
	}

	/** The ad's ping for a failed download. */
	void c(String dlerrPing) {
		this.dlerrPing = dlerrPing;
	}

	void d(String pkgName) {
		this.pkgName = pkgName;
	}

	/** The file the download is saved to. */
	public String e() {
		return path;
	}

	NotificationCompat.Builder f() {
		return builder;
	}

	/** The id of its notification. */
	int g() {
		return url.hashCode();
	}

	long h() {
		return done;
	}

	long i() {
		return notified;
	}

	public String j() {
		return url;
	}

	/** The app's package. */
	public String k() {
		return pkgName;
	}

	long l() {
		return total;
	}

	public String m() {
		return title;
	}

	public int n() {
		return state;
	}

	void a(int state) {
		this.state = state;
	}

	void a(NotificationCompat.Builder builder) {
		this.builder = builder;
	}

	void b(long notified) {
		this.notified = notified;
	}
}
