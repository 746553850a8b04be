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
	private static int c = 5;

	protected s a_3;

	/**
	 * android通知管理者,负责显示通知
	 */
	private NotificationManager d;

	/**
	 * 广告下载监听
	 */
	protected static h b;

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
		this.a_3 = new s(this.getApplicationContext());
		this.d = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 这个方法,包含了处理任务所需的全部代码.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String url = intent.getStringExtra("url");
			i info = j.a(url);
			if (info==null){
				String title = intent.getStringExtra("title");
				String pkgname = intent.getStringExtra("pkgname");
				info = j.a(url, title);
				info.d(pkgname);
				String dlPing = intent.getStringExtra("dlping");
				String dledPing = intent.getStringExtra("dledping");
				String dlerrPing = intent.getStringExtra("dlerrping");
				info.a(dlPing);
				info.b(dledPing);
				info.c(dlerrPing);
			}
			
			if (a_3.a(info.e())) {
				Intent activity = k.a(info.e());
				info.a(2);
				if (b != null) {
					b.d(info);
				}
				getApplicationContext().startActivity(activity);
				return Service.START_STICKY;
			}
			if (info.n() != 3) {// 3:开始下载状态
				if (info.n() == 4) {//4:下载异常
					try{
						String path = info.e();
						if(path!=null && !path.equals("")){
							File file = new File(path);
							if(file.exists()){file.delete();}
						}
					}catch(Exception e){}
				}
				info.a(3);
				try{
					if (b != null) {
						b.a(info);
					}
					new t(this).execute(info);
				}catch(Throwable e){}
			}
		} catch (Throwable e) {
		}
		return Service.START_STICKY;
	}

	/**
	 * 根据下载信息显示"开始下载"的通知
	 */
	protected final void a(i info) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getBaseContext());
		info.a(builder);
		Intent downloadAgainIntent = new Intent(this, this.getClass());
		downloadAgainIntent.putExtra("url", info.j());
		downloadAgainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentIntent(
				PendingIntent.getService(getBaseContext(), info.g(),
						downloadAgainIntent, PendingIntent.FLAG_CANCEL_CURRENT))
				.setContentTitle(info.m())
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setAutoCancel(false).setContentText("开始下载...");
		try {
			Method setProgressMethod = builder.getClass().getMethod("setProgress",
					new Class[] { int.class, int.class, boolean.class });
			if (setProgressMethod != null)
				builder.setProgress(100, 0, false);
		} catch (Exception e) {

		}
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		d.notify(info.g(), notification);
	}

	/**
	 * 根据下载信息显示"已下载百分比"的通知
	 */
	protected final void b(i info) {
		int newPert = (int) (info.h() * 100L / info.l());
		int oldPert = (int) (info.i() * 100L / info.l());
		int number = newPert - oldPert;
		if (number >= c) {
			info.b(info.h());
			info.f().setProgress(100, newPert, false)
					.setContentText(newPert + "%");

			Notification notification = info.f().build();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			d.notify(info.g(), notification);
		}
	}

	/**
	 * 根据下载情况显示"下载成功/失败"的通知(状态2为成功)
	 */
	protected final void a(int state, i info) {
		if (state == 2) {
			info.f().setProgress(0, 0, false).setContentText("点击安装");
			Notification notification = info.f()
					.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			d.notify(info.g(), notification);
			Intent activity = k.a(info.e());
			startActivity(activity);
			if (b != null) {
				b.b(info);
			}
		} else {
			if (b != null) {
				b.c(info);
			}
			com.qq.e.a.a.a();
			com.qq.e.a.a.a("com.qq.e/mad/downloaderr", info.k()+"");
			Notification notification = info.f().setContentText("下载失败,点击重试").setProgress(0, 0, false).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			d.notify(info.g(), notification);
		}
	}

}
