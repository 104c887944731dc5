package com.sh.yunrich.huishua.devices;

import hisense.CardDetails;
import app.error.CodeException;

import java.io.UnsupportedEncodingException;

/**
 * Runs the blocking swipe/insert prompt off the UI thread and posts the decoded TransactionResult
 * on callbackWhat.
 */
class CardReadTask implements Runnable {

	final DeviceOperator owner;
	final String cardNo;
	final int callbackWhat;

	CardReadTask(DeviceOperator owner, String cardNo, int callbackWhat) {
		this.owner = owner;
		this.cardNo = cardNo;
		this.callbackWhat = callbackWhat;
	}

	@Override
	public void run() {
		CardDetails record = null;
		try {
			owner.sdk.setKeyIndexes((short)1, 
					(short)1, 
					(short)100,
					(short)100);
			record = owner.sdk.readCard(30,
					cardNo,
					"   请刷卡...");
			// The record is decoded here, on the worker thread, before posting; on any exception
			// 276 (cancel) is posted instead, as the other readers do.
			record.decode();
			owner.postMessage(callbackWhat, record);
		} catch (CodeException e) {
			e.printStackTrace();
			owner.postMessage(276, "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			owner.postMessage(276, "");
		}
	}

}
