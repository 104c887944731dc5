/*
 * Two process-wide static switches, both false until set, read and written through plain static
 * getters and setters with no other logic.
 */
package com.landicorp.landi_tms_send;

public final class L_Constants
{
	private static boolean writeFile = false;
	private static boolean innerTest = false;

	public static boolean getFlagInnerTest() {
		return innerTest;
	}
	public static boolean getFlagWriteFile() {
		return writeFile;
	}
	public static void setFlagInnerTest(boolean flagInnerTest) {
		innerTest = flagInnerTest;
	}
	public static void setFlagWriteFile(boolean flagWriteFile) {
		writeFile = flagWriteFile;
	}
}
