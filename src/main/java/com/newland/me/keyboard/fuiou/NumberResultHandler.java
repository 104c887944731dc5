/*
 * Turns the asynchronous reply to a readNumber keypad request into a KeyBoardReadingEvent carrying
 * the entered number, using the owning FuiouKeyboard to unwrap the reply body.
 */
package com.newland.me.keyboard.fuiou;

import com.newland.me.external.message.fuiou.KeyboardReadResponse;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.message.ResponseMessage;

import java.math.BigDecimal;

/**
 * 数字键盘结果处理器
 */
class NumberResultHandler implements
		CommandInvoker.EventBuilder {
	
	/**
	 * Used only for unwrapResponse, and set once at construction.
	 */
	final FuiouKeyboard owner;
	NumberResultHandler(FuiouKeyboard owner){
		this.owner = owner;
	}
	
	public KeyBoardReadingEvent<BigDecimal> createEvent(
			ResponseMessage response) {
		KeyBoardReadingEvent keyBoardReadingEvent;
		try{
			ResponseMessage result = owner.unwrapResponse(response);
			if(result == null){
				//业务数据为null，返回一个空的event
				keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>();
			}else{
				// The body is cast to KeyboardReadResponse. A result code equal to NO_RESULT_CODE
				// gives an empty event, and any other code gives one holding getNumber().
				KeyboardReadResponse recivedData = (KeyboardReadResponse)result;
				//无输入结果时，返回空的event
				int readResultCode = recivedData.getResultCode();
				if(readResultCode == FuiouKeyboard.NO_RESULT_CODE){
					keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>();
				}else{
					keyBoardReadingEvent = new KeyBoardReadingEvent<>(recivedData.getNumber());
				}
			}
		}catch (Exception e) {
			// Any exception, including a failed cast, becomes an error event for the listener
			// rather than propagating.
			keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(e);
		}
		return keyBoardReadingEvent;
	}

	@Override
	public DeviceEvent build(ResponseMessage response) {
		return createEvent(response);
	}
}
