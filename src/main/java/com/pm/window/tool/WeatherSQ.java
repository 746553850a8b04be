/*
 * Gives read access to a province and city SQLite database shipped in the app's assets. The
 * constructor copies the asset to storage as img/city.db unless that file already exists. openSq
 * must then open the file before getData or getCityList run their queries, which turn rows into
 * JSON arrays; closeDB releases the database. Either query returns null instead of an array if
 * anything throws, including when openSq was never called.
 */
package com.pm.window.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherSQ {

	private Context context;

	private SQLiteDatabase database;

	public WeatherSQ(Context context) {
		this.context = context;
		copyCityDbFromAssets();
	}

	/**
	 * Returns 0 when the file already exists or the copy succeeds, and -1 when the copy fails.
	 */
	private int copyCityDbFromAssets() {
		int requstCode = 0;
		String cityDbPath = ToolUtil.getSDPath() + Parameter.cache + "city.db";
		File cityFd = new File(cityDbPath);
		if (cityFd.exists()) {
			return 0;
		}

		// The parent folder must exist before FileOutputStream can create the file.
		createSDDir(Parameter.cache);

		AssetManager assets = context.getAssets();
		try {
			InputStream inputStream = assets.open("city/city_zone.db");
			OutputStream outputStream = new FileOutputStream(cityDbPath);
			byte buffer[] = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read reports end of stream.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Removing a partial copy lets the next construction retry, since an existing file is
			// otherwise skipped.
			cityFd.delete();
			return -1;
		}
		return requstCode;
	}

	/**
	 * Does nothing when openSq was never called.
	 */
	public boolean closeDB() {
		if (database != null) {
			database.close();
		}

		return false;
	}

	/**
	 * 创建sd卡文件目录
	 */
	protected File createSDDir(String sDTempPath) {
		File file = null;
		String filePath = ToolUtil.getSDPath() + sDTempPath;
		file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Returns a plain array of city name strings for one province, or an empty array when no rows
	 * match.
	 */
	public JSONArray getCityList(String cityId) {

		JSONArray arr;
		arr = new JSONArray();

		Cursor c = null;
		try {
			String sql = "select * from T_City where ProID=?";
			// The value is bound as a query parameter. A null cityId becomes the string "null"
			// through String.valueOf, so it matches no ordinary id.
			c = this.database.rawQuery(sql, new String[] { String.valueOf(cityId) });
			if (c != null) {

				while (c.moveToNext()) {

					arr.put(c.getString(c.getColumnIndex("CityName")));
				}
			}
			c.close();

		} catch (Exception e) {

			e.printStackTrace();
			if (c != null)
				c.close();

			arr = null;
		}

		return arr;
	}

	public JSONArray getData() {

		JSONArray arr;
		arr = new JSONArray();

		Cursor c = null;
		try {
			String sql = "select * from T_Province";
			c = this.database.rawQuery(sql, null);
			if (c != null) {

				while (c.moveToNext()) {

					JSONObject jsonPro = new JSONObject();
					jsonPro.put("name", c.getString(c.getColumnIndex("ProName")));
					// The id is read from the ProSort column, while getCityList filters on ProID.
					jsonPro.put("id", c.getString(c.getColumnIndex("ProSort")));
					arr.put(jsonPro);
				}
			}
			c.close();

		} catch (Exception e) {

			e.printStackTrace();

			if (c != null)
				c.close();

			arr = null;
		}
		return arr;
	}

	public void openSq() {
		 String cityDbPath = ToolUtil.getSDPath() + Parameter.cache
		 + "city.db";
		 File cityFd = new File(cityDbPath);
		 // openOrCreateDatabase creates an empty file if the asset copy failed. Queries then throw
		 // on the missing tables, and getData and getCityList return null.
		 this.database=SQLiteDatabase.openOrCreateDatabase(cityFd, null);
	}

}
