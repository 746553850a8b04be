/*
 * Fills a fixed six-cell grid of system toggles in position order 0 to 5: Wi-Fi, mobile data,
 * auto-rotate, sound, airplane mode and Bluetooth. Each getView reads the current state from the
 * services fetched in the constructor or from Settings. It shows the hover icon when a setting is
 * on and the link icon when it is off, and it changes no setting itself. Each branch catches
 * exceptions, so a failed query leaves the icon the view already showed.
 */
package com.pm.window.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.PmConfig;

import java.lang.reflect.Method;

public class ToolAdapter extends BaseAdapter {
	private Context context;
	private WifiManager wifiManager;
	private AudioManager audioManager;
	private ConnectivityManager connectivityManager;
	private BluetoothAdapter bluetoothAdapter;
	
	/**
	 * Icons for the on state, indexed by position. They must stay in the same order as
	 * linkIconNames.
	 */
	private String[] hoverIconNames = new String[]{
		"juzipm_icon_hover_wifi",
		"juzipm_con_hover_data",
		"juzipm_icon_hover_turn",
		"juzipm_icon_hover_sound",
		"juzipm_icon_hover_fly",
		"juzipm_icon_hover_lanya"};
	/**
	 * Icons for the off state. The array length, 6, is the cell count.
	 */
	private String[] linkIconNames = new String[]{
		"juzipm_icon_link_wifi",
		"juzipm_icon_link_data",
		"juzipm_icon_link_turn",
		"juzipm_icon_link_sound",
		"juzipm_icon_link_fly",
		"juzipm_icon_link_lanya"};
	public ToolAdapter(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// null on a device without Bluetooth, which position 5 checks for.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
	}
	// calls a no-argument boolean method of ConnectivityManager by reflection
	private boolean invokeBooleanGetter(String name){
		// false is returned when the method is missing or not public or its call throws, so the
		// cell shows its off icon.
		Boolean result = false;
		Class<?> managerClass = connectivityManager.getClass();
		try {
			Method getter = managerClass.getMethod(name);
			result = (Boolean) getter.invoke(connectivityManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public int getCount() {
		return linkIconNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_item_tool"), null);
			holder = new ToolViewHolder();
			holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res.getId("imageView1"));
			convertView.setTag(holder);
		}else{
			holder = (ToolViewHolder)convertView.getTag();
		}
		if(position == 0){
			try {
				if(wifiManager != null){
					// Dimmed to alpha 100 of 255 while Wi-Fi is switching on or off.
					if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING  || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING){
						holder.icon.setAlpha(100);
					}else{
						holder.icon.setAlpha(255);
					}
					if(wifiManager.isWifiEnabled()){
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
					}else{
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(position == 1){
			try {
				
					// getMobileDataEnabled is looked up by name and called through reflection.
					if(invokeBooleanGetter("getMobileDataEnabled")){
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
					}else{
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(position == 2){
			try {
				
				
					// ACCELEROMETER_ROTATION is 1 when auto-rotate is on; 0 is used when the
					// setting is unset.
					if(Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
					}else{
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}else if(position == 3){
			try {
				if(audioManager != null){
					// Silent and vibrate count as off, and the normal ringer shows the on icon.
					if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
					}else{
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(position == 4){
			try {
				// When PmConfig.openApp is set, this cell shows juzipm_app instead of the airplane
				// state.
				if(PmConfig.openApp){
					holder.icon.setImageResource(BigViewActivity.res.getDrawableId("juzipm_app"));
				}else{
					if (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,0) == 1) {
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
					} else {
						holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				// Only position 5 reaches this branch, because getCount is 6.
				if(position == 5){
					if(bluetoothAdapter != null){
						// Turning on shows the on icon and turning off the off icon. Any other
						// state value leaves the icon unchanged.
						switch (bluetoothAdapter.getState()) {
						case BluetoothAdapter.STATE_OFF:
							holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
							break;
						case BluetoothAdapter.STATE_ON:
							holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
							break;
						case BluetoothAdapter.STATE_TURNING_ON:
							holder.icon.setImageResource(BigViewActivity.res.getDrawableId(hoverIconNames[position]));
							break;
						case BluetoothAdapter.STATE_TURNING_OFF:
							holder.icon.setImageResource(BigViewActivity.res.getDrawableId(linkIconNames[position]));
							break;
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
}
