/*
 * Mutable bean holding a device's name, identifier and communication channel. Setters store values
 * unchecked, so the non-null rules in the field comments rest on callers.
 */
package com.newland.qianhai.mpos.device;

public class DeviceInfo {
	
	/**
	 * The chosen constant decides what identifier holds: an address for BLUETOOTH, an empty string
	 * for AUDIOJACK.
	 */
	public enum DeviceCommunicationChannel{
		BLUETOOTH,	//蓝牙
		AUDIOJACK	// 音频线
	}
	
	/**
	 * 设备名称
	 * 非空
	 */
	private String name;
	/**
	 * 设备标识符
	 * 对于蓝牙：蓝牙设备地址
	 * 对于音频线：空字符串
	 * 非空
	 */
	private String identifier;	
	
	/**
	 * 设备通信通道
	 * 非空
	 */
	private DeviceCommunicationChannel devChannel;

	public DeviceCommunicationChannel getDevChannel() {
		return devChannel;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public void setDevChannel(DeviceCommunicationChannel devChannel) {
		this.devChannel = devChannel;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
