/*
 * Declares the operations the app uses to drive a card-reading device: scanning and connecting,
 * reading device info and cards, loading and checking keys, PIN entry, encryption and record
 * storage. Most methods return void and take an int what code, because in the DeviceOperator
 * implementation results come back as Handler messages carrying that code rather than as return
 * values.
 */
package com.sh.yunrich.huishua.devices;

import android.widget.BaseAdapter;

import com.sh.yunrich.huishua.bean.Device;

/**
 * 操作设备的接口，各种设备的SDK出来后需要把具体的实现封装到这个接口的实现里面
 */

public interface DeviceApi {

	void disconnect();
	
	void signalReady(byte arrayOfByte, String percent, String total, String mainKeyStr);
	
	/**
	 * 读取设备版本信息
	 */
	void readDeviceInfo(int what);
	
	/**
	 * 发送编码数据
	 */
	void sendEncoded(int what, String extra);
	
	/**
	 * 读取IC卡数据
	 * @param what  消息类型
	 */
	void readCardData(int what, String extra, String percent);
	
	/**
	 * 往设备发送支付流程通知
	 * @param what  消息类型
	 */
	void startCardRead(int what, String percent, String extra, int offset);
	
	/**
	 * 扫描设备
	 */
	void scanDevices(BaseAdapter adapter);
	
	/**
	 * 连接设备
	 */
	void connectDevice(Device device);
	
	void uploadOrder(ReaderResponseData responseData, int what);

	void configure(String data);
	
	void encryptSend(String line, byte direction);
	
	void uploadRecord(String orderData, int what);
	
	void connectBluetoothDevice(String address, String name);
	
	void verifyPassword(String input, String srcData, int what);
	
	void encryptPacket(String signature, String srcData, String plain, String params, String fillCode, int what);
	
	void reset();

	void clearBuffer(int what);

	void requestPayment(int what, String input, String amount);

	void verifyCardNo(String input, int what);

	void verifyPinCode(String input, String srcData, int what);

	void verifyDeviceCode(String input, int what);

	void verifyMac(String input, String srcData, int what);

	/**
	 * The only method here that returns a value; the others report through the implementation's
	 * posted messages.
	 */
	boolean isReady();

	void abort();

	void notifyCompleted(int what);

	void verifyTrack(String input, String srcData, int what);

	void cancelOperation(int what);

	void verifyAuthSimple(int what);

	void verifyCardAlt(int what);
}
