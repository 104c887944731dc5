/*
 * Exception carrying a reader status code as text, whose message is that code, a colon, and the
 * fixed description describe picks for it.
 */
package app.error;

public class CodeException extends Exception
{
	private String code;

	public CodeException(String code)
	{
		super(describe(code));
		this.code = code;
	}

	private static String describe(String code)
	{
		String description = "";
		// Parsed as decimal, so "02" and "2" both match case 2; unmatched numbers give an empty
		// description such as "11:", and non-numeric codes throw NumberFormatException.
		switch (Integer.valueOf(code))
		{
		case 0:
			description = "成功";
			break;
		case 1:
			description = "指令码不支持";
			break;
		case 2:
			description = "参数错误";
			break;
		case 3:
			description = "可变数据域长度错误";
			break;
		case 4:
			description = "帧格式错误";
			break;
		case 5:
			description = "LRC校验失败";
			break;
		case 6:
			description = "其他";
			break;
		case 7:
			description = "超时";
			break;
		case 8:
			description = "返回当前状态";
			break;
		case 9:
		case 10:
			description = "用户取消";
			break;
		case 12:
			description = "请插卡";
			break;
		case 92:
			description = "参数错误";
			break;
		case 99:
			description = "通讯异常";
			break;
		}
		return code + ":" + description;
	}
}
