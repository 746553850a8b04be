/*
 * Runs as a started service that downloads an APK named by an intent's url extra and reflects its
 * progress in a status-bar notification. onStartCommand looks up or creates the DownloadInfo
 * record, opens the installer at once if the file at its path is already a whole APK, and
 * otherwise marks it started and hands it to a DownloadTask. notifyStarted, notifyProgress and
 * notifyResult update the notification for a record; notifyStarted must run before the other two
 * because it stores the builder they read. A static DownloadListener, when set, is told of each
 * stage.
 */
package com.qq.e.comm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.lang.reflect.Method;

public class DownloadService extends Service {

	/**
	 * 通知进度百分比的间隔(每完成5%更新一次通知)
	 */
	private static int progressStep = 5;

	protected ApkChecker apkChecker;

	/**
	 * android通知管理者,负责显示通知
	 */
	private NotificationManager notificationManager;

	/**
	 * 广告下载监听
	 */
	protected static DownloadListener downloadListener;

	/**
	 * Returning null means the service cannot be bound; it only works through start commands.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 当service开始的时候会调用,在onStartCommand前调用.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		this.apkChecker = new ApkChecker(this.getApplicationContext());
		this.notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 这个方法,包含了处理任务所需的全部代码.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String url = intent.getStringExtra("url");
			// The url is the lookup key; for a url already known, the other extras are ignored and
			// the existing record is reused.
			DownloadInfo info = Downloads.get(url);
			if (info==null){
				String title = intent.getStringExtra("title");
				String pkgname = intent.getStringExtra("pkgname");
				info = Downloads.create(url, title);
				info.setPkgName(pkgname);
				String dlPing = intent.getStringExtra("dlping");
				String dledPing = intent.getStringExtra("dledping");
				String dlerrPing = intent.getStringExtra("dlerrping");
				info.setDlPing(dlPing);
				info.setDledPing(dledPing);
				info.setDlerrPing(dlerrPing);
			}
			
			// This check comes before the state check, so a record whose file is already complete
			// is installed instead of downloaded again.
			if (apkChecker.isWholeApk(info.getPath())) {
				Intent activity = InstallIntent.forApk(info.getPath());
				info.setState(2);
				if (downloadListener != null) {
					downloadListener.onAlreadyDownloaded(info);
				}
				getApplicationContext().startActivity(activity);
				return Service.START_STICKY;
			}
			// A record already in state 3 is skipped, so a repeated start command for the same url
			// does not launch a second task.
			if (info.getState() != 3) {// 3:开始下载状态
				if (info.getState() == 4) {//4:下载异常
					try{
						String path = info.getPath();
						// A partial file left by a failed attempt is deleted before the new
						// download begins.
						if(path!=null && !path.equals("")){
							File file = new File(path);
							if(file.exists()){file.delete();}
						}
					}catch(Exception e){}
				}
				// The state is set before the task starts, so a duplicate command arriving
				// meanwhile is caught by the check above.
				info.setState(3);
				try{
					if (downloadListener != null) {
						downloadListener.onStarted(info);
					}
					new DownloadTask(this).execute(info);
				}catch(Throwable e){}
			}
		} catch (Throwable e) {
		}
		// START_STICKY lets the system restart the service with a null intent; the resulting
		// exception is swallowed by the catch above.
		return Service.START_STICKY;
	}

	/**
	 * 根据下载信息显示"开始下载"的通知
	 */
	protected final void notifyStarted(DownloadInfo info) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getBaseContext());
		info.setBuilder(builder);
		// Tapping the notification sends this service a new start command with the same url, which
		// re-enters onStartCommand.
		Intent downloadAgainIntent = new Intent(this, this.getClass());
		downloadAgainIntent.putExtra("url", info.getUrl());
		downloadAgainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The notification id doubles as the request code so each download gets its own
		// PendingIntent; FLAG_CANCEL_CURRENT replaces any earlier one.
		builder.setContentIntent(
				PendingIntent.getService(getBaseContext(), info.getNotificationId(),
						downloadAgainIntent, PendingIntent.FLAG_CANCEL_CURRENT))
				.setContentTitle(info.getTitle())
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setAutoCancel(false).setContentText("开始下载...");
		try {
			// getMethod throws NoSuchMethodException rather than returning null, so the catch is
			// what handles a builder without setProgress.
			Method setProgressMethod = builder.getClass().getMethod("setProgress",
					new Class[] { int.class, int.class, boolean.class });
			if (setProgressMethod != null)
				builder.setProgress(100, 0, false);
		} catch (Exception e) {

		}
		Notification notification = builder.build();
		// FLAG_NO_CLEAR keeps the user from swiping the notification away during the download.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notificationManager.notify(info.getNotificationId(), notification);
	}

	/**
	 * 根据下载信息显示"已下载百分比"的通知
	 */
	protected final void notifyProgress(DownloadInfo info) {
		// Example: done 3000 of total 10000 gives 30%, notified 2000 gives 20%; the gap of 10 is
		// at least 5, so the notification updates and notified becomes 3000. The 100L factor keeps
		// the product in long arithmetic.
		int newPert = (int) (info.getDone() * 100L / info.getTotal());
		int oldPert = (int) (info.getNotified() * 100L / info.getTotal());
		int number = newPert - oldPert;
		if (number >= progressStep) {
			info.setNotified(info.getDone());
			info.getBuilder().setProgress(100, newPert, false)
					.setContentText(newPert + "%");

			Notification notification = info.getBuilder().build();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(info.getNotificationId(), notification);
		}
	}

	/**
	 * 根据下载情况显示"下载成功/失败"的通知(状态2为成功)
	 */
	protected final void notifyResult(int state, DownloadInfo info) {
		// On success the icon switches to done, AUTO_CANCEL lets a tap dismiss it, and the
		// installer opens at once.
		if (state == 2) {
			info.getBuilder().setProgress(0, 0, false).setContentText("点击安装");
			Notification notification = info.getBuilder()
					.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(info.getNotificationId(), notification);
			Intent activity = InstallIntent.forApk(info.getPath());
			startActivity(activity);
			if (downloadListener != null) {
				downloadListener.onDownloaded(info);
			}
		} else {
			if (downloadListener != null) {
				downloadListener.onFailed(info);
			}
			com.qq.e.a.a.a();
			// info.getPkgName()+"" passes the text "null" when no package name was set.
			com.qq.e.a.a.a("com.qq.e/mad/downloaderr", info.getPkgName()+"");
			// The content intent from notifyStarted is kept, so tapping this notification sends
			// the start command again.
			Notification notification = info.getBuilder().setContentText("下载失败,点击重试").setProgress(0, 0, false).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(info.getNotificationId(), notification);
		}
	}

}
