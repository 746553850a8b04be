/*
 * Maps a tapped position to one system switch and flips its current state: 0 Wi-Fi, 1 mobile data
 * through ToolView's invokeBooleanSetter and invokeBooleanGetter, 2 auto-rotate, 3 ringer, 4
 * airplane mode, 5 Bluetooth. Any failure is only printed.
 */
package com.pm.window.view;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.pm.window.tool.PmConfig;

/** Switches the toggle tapped (ToolAdapter's order) and redraws the toggles. */
class ToolItemClick implements AdapterView.OnItemClickListener {

	private ToolView view;

	ToolItemClick(ToolView view) {
		this.view = view;
	}

	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		ContentResolver resolver = view.context.getContentResolver();
		try {
			switch (position) {
			case 0:
				view.wifiManager.setWifiEnabled(!view.wifiManager.isWifiEnabled());
				break;
			case 1:
				view.invokeBooleanSetter("setMobileDataEnabled", !view.invokeBooleanGetter("getMobileDataEnabled"));
				break;
			case 2:
				Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION,
						Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1 ? 0 : 1);
				break;
			case 3:
				int mode = view.audioManager.getRingerMode();
				// Any mode other than normal, vibrate included, goes back to normal.
				view.audioManager.setRingerMode(mode == AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_SILENT
						: AudioManager.RINGER_MODE_NORMAL);
				break;
			case 4:
				if (!PmConfig.openApp) {
					boolean on = Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, on ? 0 : 1);
					// The broadcast's "state" extra is !on, the value just written.
					view.context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", !on));
				}
				break;
			case 5:
				BluetoothAdapter bluetooth = view.bluetoothAdapter;
				if (bluetooth != null) {
					if (bluetooth.isEnabled()) {
						bluetooth.disable();
					} else {
						bluetooth.enable();
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the toggles are redrawn after a failed switch too.
		view.updateToggles();
	}
}
