/*
 * Holds the fields of one communication frame and serializes them in the order STX, type, packet
 * number, data length, data, LRC, ETX, extension. Callers fill the fields through the setters and
 * then call toByteArray or toByteList, which produce the same byte sequence as an array or as a
 * list. Neither method computes anything: the length and LRC go out exactly as set, not derived
 * from the data.
 */
package com.landicorp.landi_tms_send;

import java.util.ArrayList;
import java.util.List;

public class L_CommFrame
{
	// STX TYPE PACK_NUMBER_H PACK_NUMBER_L DATA_LENGTH_H DATA_LENGTH_L DATA LRC ETX EX_DATA
	private byte frameSTX = 0;
	private byte frameETX = 0;
	private int frameNumber = 0;
	private short frameLength = 0;
	private byte frameType = 0;
	private byte frameLRC = 0;
	/**
	 * Either list may stay null, and serialization then leaves that section out.
	 */
	private List<Byte> frameData = null;
	private List<Byte> frameExtension = null;
	public L_CommFrame()
	{
		frameSTX = 0;
		frameETX = 0;
		frameNumber = 0;
		frameLength = 0;
		frameType = 0;
		frameLRC = 0;
		frameData = null;		
	}
	/**
	 * 获取数据帧结束字符
	 * @return 数据帧结束字符
	 */
	public byte getETX() {
		return frameETX;
	}
	/**
	 * 获取具体数据帧内容
	 * @return 具体数据帧内容
	 */
	public List<Byte> getFrameData() {
		return frameData;
	}
	/**
	 * 获取数据帧扩展信息
	 * @return 结束帧扩展信息
	 */
	public List<Byte> getFrameExtension() { return frameExtension; }
	/**
	 * 获取数据帧LRC校验值
	 * @return 数据帧LRC校验值
	 */
	public byte getFrameLRC() {
		return frameLRC;
	}
	/**
	 * 获取数据帧长度
	 * @return 数据帧长度
	 */
	public short getFrameLength() {
		return frameLength;
	}
	/**
	 * 获取数据帧包号
	 * @return 数据帧包号
	 */
	public int getFrameNumber() {
		return frameNumber;
	}
	/**
	 * 获取数据帧类型
	 * @return 数据帧类型
	 */
	public byte getFrameType() {
		return frameType;
	}
	/**
	 * 获取数据帧开始字符
	 * @return 数据帧开始字符
	 */
	public byte getSTX() {
		return frameSTX;
	}
	/**
	 * 设置通信帧结束字符
	 * @param frameETX 通信帧结束字符
	 */
	public void setETX(byte frameETX) {
		this.frameETX = frameETX;
	}
	/**
	 * 设置通信帧数据
	 * @param frameData 通信帧数据
	 */
	public void setFrameData(List<Byte> frameData)
	{
		this.frameData = frameData;
	}
	/**
	 * 设置通信帧扩展域
	 * @param frameExtension 通信帧扩展域
	 */
	public void setFrameExtension(List<Byte> frameExtension) { this.frameExtension = frameExtension; }
	/**
	 * 设置通信帧LRC字段
	 * @param frameLRC 通信帧LRC字段
	 */
	public void setFrameLRC(byte frameLRC) {
		this.frameLRC = frameLRC;
	}
	/**
	 * 设置通信帧长度
	 * @param frameLength 通信帧长度
	 */
	public void setFrameLength(short frameLength) {
		this.frameLength = frameLength;
	}
	/**
	 * 设置通信帧包号
	 * @param frameNumber 通信帧包号
	 */
	public void setFrameNumber(int frameNumber) {
		this.frameNumber = frameNumber;
	}
	/**
	 * 设置通信帧类型
	 * @param frameType 通信帧类型
	 */
	public void setFrameType(byte frameType) {
		this.frameType = frameType;
	}
	public void setSTX(byte frameSTX) {
		this.frameSTX = frameSTX;
	}
	/**
	 * 将通信数据帧转换为字节数组
	 * @return 通信数据帧字节数组
	 */
	public byte[] toByteArray()
	{
		int fNum;
		byte[] s;
		int i;
		fNum = 0;
		if(frameExtension != null)
		{
		  	fNum = fNum+frameExtension.size();
		}
		if (frameData != null)
		{
			fNum = fNum+frameData.size();
		}
		// The eight fixed bytes are STX, type, two number bytes, two length bytes, LRC and ETX, so
		// 3 data bytes and no extension give an 11-byte array.
		fNum = fNum+8;

		s = new byte[fNum];
		s[0] = frameSTX;
		s[1] = frameType;
		// Only the low 16 bits of frameNumber are sent, high byte first: 0x1234 gives 0x12 then
		// 0x34, and 0x12345 gives 0x23 then 0x45.
		s[2] = (byte) (0xff & (frameNumber >> 8));
		s[3] = (byte) (0xff & (frameNumber));
		// The short length also goes out high byte first, so 300 gives 0x01 then 0x2C.
		s[4] = (byte) (0xff & (frameLength >> 8));
		s[5] = (byte) (0xff & frameLength);
		i = 6;
		if (frameData != null)
		{
			for (int j = 0; j < frameData.size(); j++)
			{
				// Each element is unboxed, so a null entry in the list throws
				// NullPointerException.
				s[i] = (byte)frameData.get(j);
				i++;
			}
		}
		// After the data loop, i points just past the data, so in the 3-byte example LRC lands at
		// index 9 and ETX at index 10.
		s[i] = frameLRC;
		i++;
		s[i] = frameETX;
		i++;
		if (frameExtension!= null)
		{
			for ( int j = 0; j < frameExtension.size(); j++)
			{
				s[i] = (byte) frameExtension.get(j);
				i++;
			}
		}
		return s;
	}
	/**
	 * 将通信数据帧转换为字节List
	 * @return 通信数据帧字节List
	 */
	public List<Byte> toByteList()
	{
		int fNum;
		List<Byte> frame;
		fNum = 0;
		if(frameExtension != null)
		{
			fNum = fNum+frameExtension.size();
		}
		if (frameData != null)
		{
			fNum = fNum + frameData.size();
		}
		fNum = fNum+8;
		// The list is presized to the exact frame length, so adding never has to grow it.
		frame = new ArrayList<Byte>(fNum);
		
		frame.add(frameSTX);
		frame.add(frameType);
		frame.add((byte) (0xff & (frameNumber >> 8)));
		frame.add((byte) (0xff & (frameNumber)));
		frame.add((byte) (0xff & (frameLength >> 8)));
		frame.add((byte) (0xff & frameLength));
		if (frameData != null)
		{
			frame.addAll(frameData);
		}
		frame.add(frameLRC);
		frame.add(frameETX);
		if(frameExtension != null)
		{
		  	frame.addAll(frameExtension);
		}
		return frame;
	}
}
