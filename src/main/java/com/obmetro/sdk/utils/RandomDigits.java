/*
 * Builds a string of n random decimal digits.
 */
package com.obmetro.sdk.utils;

import java.util.Random;

public class RandomDigits {
	/**
	 * 随机N位的长度
	 *
	 * @param n 位数
	 * @return 随机数字
	 */
	public static String randomDigits(final int n) {
		Random random = new Random();
		String result = "";
		for (int i = 0; i < n; ++i) {
			// Each position is drawn independently from 0 to 9, so leading zeros are possible: n =
			// 3 may give "047". An n of zero or less gives "".
			result = result + random.nextInt(10);
		}
		return result;
	}


}
