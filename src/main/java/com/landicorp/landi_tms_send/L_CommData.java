package com.landicorp.landi_tms_send;

import java.util.List;

public class L_CommData
{
	private byte Type;		//通信数据包类型	'A'正确  'N' 错误
	private boolean mFrameOver;//通信数据包是否全部发送完毕
	private int mFrameNum;//通信数据包包号
	private List<Byte> Data;	//数据包数据
	
	/**
	 * The default packet is type 65 ('A') with no data, frame number 0 and frame-over false.
	 */
	public L_CommData()
	{
		Type = 65;
		Data = null;
	}
	/**
	 * Types 65 ('A') and 78 ('N') carry no payload, so the given list is dropped and getData
	 * returns null for them.
	 */
	public L_CommData(byte type, List<Byte> data)
	{
		Type = type;
		if (Type == 65 || Type == 78)
		{
			Data = null;
		}
		else
		{
			Data = data;
		}
	}
	/** 
	 * 获取数据包信息 
	 * @return 数据包信息
	 */
	public List<Byte> getData()
	{
		return Data;
	}

	public int getFrameNum() {
		return mFrameNum;
	}

	/** 
	 * 获取数据包类型
	 * @return 数据包类型
	 */
	public byte getType()
	{
		return Type;
	}

	/**
	 * 获取数据包是否全部发送完毕
	 * @return true: 发送完毕 false: 未发送完
	 */
	public boolean isFrameOver() {
		return mFrameOver;
	}
	/**
	 * 设置通信包数据信息
	 * @param data 数据包具体信息
	 */
	public void setData(List<Byte> data)
	{
		Data = data;
	}

	public void setFrameNum(int mFrameNum) {
		this.mFrameNum = mFrameNum;
	}

	public void setFrameOver(boolean mFrameOver) {
		this.mFrameOver = mFrameOver;
	}

	/**
	 * 设置通信数据包类型
	 * @param type 通信数据包类型
	 */
	public void setType(byte type)
	{
		Type = type;
	}
}
