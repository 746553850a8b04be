/*
 * Splits an int into its decimal digits, least significant first: 305 gives [5, 0, 3], 0 gives
 * [0], and -12 gives [-2, -1].
 */
package com.norvinix.miretec.engine.untils;

import java.util.ArrayList;

/**
 * 数学计算类
 */
public class RMathTools {
	public static Integer[] getNumbers(int d) {
		Integer[] numArr;

		if (d == 0) {
			numArr = new Integer[] { 0 };
			return numArr;
		} else {
			ArrayList<Integer> arrList = new ArrayList<Integer>();

			int temp = d;
			while (temp != 0) {
				arrList.add(temp % 10);
				temp = temp / 10;
			}

			numArr = new Integer[arrList.size()];
			arrList.toArray(numArr);
			return numArr;
		}
	}
}
