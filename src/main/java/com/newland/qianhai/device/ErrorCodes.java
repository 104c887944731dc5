/*
 * Six public static int codes, each named after its own hexadecimal value; none of them is final.
 */
package com.newland.qianhai.device;

public class ErrorCodes {
	public static int codeFF9F11 = 0xff9f11;
	public static int codeFF9F12 = 0xff9f12;
	public static int codeFF9F13 = 0xff9f13;
	public static int codeFF9F60 = 0xff9f60;
	public static int codeFF9F61 = 0xff9f61;
	public static int code5F34 = 0x5f34;
	
}
