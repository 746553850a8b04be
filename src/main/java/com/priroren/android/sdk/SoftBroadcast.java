/*
 * Handles package-added broadcasts by matching the newly installed package against the APK files
 * queued in pendingApks. For the first archive whose parsed package name equals the installed one,
 * it stores that index in pendingIndex and starts InstallTask when a network is present and
 * AdUtils.isAvailable passes.
 */
package com.priroren.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Vector;

public class SoftBroadcast extends BroadcastReceiver {
public static Vector pendingApks = new Vector();
	
	static int pendingIndex=0;
	static Context appContext=null;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored in the static field on every broadcast, before the action is checked.
		appContext=context;
		String packageName = intent.getData().getSchemeSpecificPart();   
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			int size=0;
			size=pendingApks.size();
			for(int i=0;i<size;i++){
				String fileName=((ApkInfo) pendingApks.get(i)).getFilePath();
				PackageInfo info = context.getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
				String archivePackageName=null;
				// getPackageArchiveInfo returns null for a file it cannot parse, such as a missing
				// APK; that entry is skipped.
				if(info != null){
					archivePackageName=info.applicationInfo.packageName;
				}
				if(archivePackageName!=null&&archivePackageName.equals(packageName)){
					pendingIndex=i;
				if(-1!=AdUtils.getNetworkType(AdUtils.context)&&AdUtils.isAvailable(context)){
					new InstallTask(this).start();
				}

					return;
				}
			}
		}
		}

}
