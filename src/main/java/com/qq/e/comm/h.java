package com.qq.e.comm;

/**
 * Listens to DownloadService's downloads (DownloadService.b): a started, b done, c failed,
 * d already downloaded (straight to install).
 */
public interface h {
	void a(i info);

	void b(i info);

	void c(i info);

	void d(i info);
}
