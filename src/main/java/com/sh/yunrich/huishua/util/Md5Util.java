/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex; if an exception occurs, it
 * returns whatever hex was built so far.
 */
package com.sh.yunrich.huishua.util;

import java.security.MessageDigest;

public class Md5Util {
	/**
	 * 计算md5，返回32位十六进制字符串
	 */
	public static String md5(String str) {
		StringBuffer sb = new StringBuffer();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes("UTF-8"));
			byte[] result = md5.digest();
			
			for (int i = 0; i < result.length; i++) {
				int val = result[i];
				// Bytes are signed, so adding 256 maps them to 0–255, and values below 16 get a
				// leading zero; for example, −1 becomes "ff" and 10 becomes "0a", giving two
				// characters per byte.
				if (val < 0)
					val += 256;
				if (val < 16)
					sb.append("0");
				sb.append(Integer.toHexString(val));
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return sb.toString();
	}
}
