/*
 * Reads big-endian ints: a record count, then four ints per record, flattened into one array of
 * count*4. If an IOException occurs, the partly filled array is returned, or null if the count
 * itself could not be read.
 */
package com.norvinix.miretec.engine.untils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * fish数据提取类
 */
public class MireTecImgData {
	/**
	 * 根据流获取FF文件的数据
	 * 
	 * @param is
	 * @return
	 */
	public static int[] getFFImgDataFromStream(InputStream is) {
		int[] data = null;
		DataInputStream dis = new DataInputStream(is);

		try {
			int len = dis.readInt();
			data = new int[len * 4];

			for (int i = 0; i < len; i++) {
				data[i * 4] = dis.readInt();
				data[i * 4 + 1] = dis.readInt();
				data[i * 4 + 2] = dis.readInt();
				data[i * 4 + 3] = dis.readInt();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

}
