/*
 * Carries identification and version data read from a payment terminal, as public fields mirrored
 * by getters and setters. The six-argument constructor fills every field except deviceSN, and the
 * no-argument one leaves all fields null. Byte arrays are stored and returned by reference, so
 * changing an array after handing it over also changes this object.
 */
package com.newland.qianhai.mpos.device;

import java.util.Arrays;

public class MPosDeviceInfo {
	//设备型号
	public String productModel;
	//设备应用软件版本号
	public String userSoftVer;
	//设备硬件标识
	public String hardwareSN;
	//设备通讯序列号
	public String clientSN;
	//设备EMV参数版本号
	public byte[] emvParamVersion;
	//设备公钥版本号
	public byte[] publicKeyVersion;
	
	/**
	 * Set only by direct field access: no accessor, constructor argument or toString entry covers
	 * it, so it stays null unless assigned.
	 */
	public String deviceSN;
	
	
	public MPosDeviceInfo() {
		
	}
	
	public MPosDeviceInfo(String productModel, String userSoftVer,
			String hardwareSN, String clientSN, byte[] emvParamVersion,
			byte[] publicKeyVersion) {
		super();
		this.productModel = productModel;
		this.userSoftVer = userSoftVer;
		this.hardwareSN = hardwareSN;
		this.clientSN = clientSN;
		this.emvParamVersion = emvParamVersion;
		this.publicKeyVersion = publicKeyVersion;
	}

	public String getClientSN() {
		return clientSN;
	}

	public byte[] getEmvParamVersion() {
		return emvParamVersion;
	}

	public String getHardwareSN() {
		return hardwareSN;
	}

	public String getProductModel() {
		return productModel;
	}

	public byte[] getPublicKeyVersion() {
		return publicKeyVersion;
	}

	public String getUserSoftVer() {
		return userSoftVer;
	}

	public void setClientSN(String clientSN) {
		this.clientSN = clientSN;
	}

	public void setEmvParamVersion(byte[] emvParamVersion) {
		this.emvParamVersion = emvParamVersion;
	}

	public void setHardwareSN(String hardwareSN) {
		this.hardwareSN = hardwareSN;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public void setPublicKeyVersion(byte[] publicKeyVersion) {
		this.publicKeyVersion = publicKeyVersion;
	}

	public void setUserSoftVer(String userSoftVer) {
		this.userSoftVer = userSoftVer;
	}

	@Override
	public String toString() {
		// Byte arrays print as decimal lists, so bytes 1 and 2 give [1, 2], and a null array
		// prints null; deviceSN is not included.
		return "MPosDeviceInfo [productModel=" + productModel
				+ ", userSoftVer=" + userSoftVer + ", hardwareSN=" + hardwareSN
				+ ", clientSN=" + clientSN + ", emvParamVersion="
				+ Arrays.toString(emvParamVersion) + ", publicKeyVersion="
				+ Arrays.toString(publicKeyVersion) + "]";
	}
	
	
}
