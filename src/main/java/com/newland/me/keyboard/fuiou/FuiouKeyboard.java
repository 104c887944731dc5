/*
 * Implements the FuiouME31External extension. Keypad reads of an amount or a number run
 * asynchronously and report through AmountResultHandler or NumberResultHandler. Track reads and
 * MAC calculation block until a reply arrives. pendingRequest holds the latest keypad request so
 * cancelLastInput can cancel it. Tag values are packed into one to three bytes by packTag, and the
 * MAC's TLV field is built by packTlvMap from index and size pairs.
 */
package com.newland.me.keyboard.fuiou;

import com.newland.me.external.message.fuiou.CalcMacRequest;
import com.newland.me.external.message.fuiou.KeyboardReadRequest;
import com.newland.me.external.message.fuiou.TrackReadRequest;
import com.newland.me.external.message.fuiou.TrackReadResponse;
import com.newland.me.message.pin.CalcMacResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mtype.module.external.fuiou.FuiouME31External;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 富友ME31扩展模块
 */
public class FuiouKeyboard extends AbstractModule implements FuiouME31External {
    /**
     * Result code that AmountResultHandler and NumberResultHandler map to an empty event.
     */
    static final int NO_RESULT_CODE = 6;
    /**
     * Fixed local wait for readTrack, which takes no timeout argument.
     */
    private static final int TRACK_TIMEOUT_SECONDS = 15;

    /**
     * Latest keypad request from readAmt or readNumber, kept for cancelLastInput.
     */
    private KeyboardReadRequest pendingRequest;

    public FuiouKeyboard(DeviceContext deviceService) {
        super(deviceService);
    }

    /**
     * 按照制定长度范围计算tag长度
     */
    private byte[] packTag(int tag) {
    	// Picks the smallest width from one to three bytes. 0x5A gives one byte, 0x9F26 is above
    	// 0xff so it gives two, and 0x1F8101 gives three. Values above 0xffffff throw, and zero or
    	// negative values return null instead of bytes.
    	if(tag > 0xffffff)
    		throw new IllegalArgumentException("tag of number:"+tag+",is to big.");
    	else if(tag > 0xffff)
    		return ISOUtils.packIntToBytes(tag, 3, true);
    	else if(tag > 0xff)
    		return ISOUtils.packIntToBytes(tag, 2, true);
    	else if(tag > 0x00)
    		return new byte[]{(byte)(tag &0xff)};
    	else
    		return null;
    }
    
    /**
     * 封装tlv加密域
     */
    private byte[] packTlvMap(Map<Integer, Integer[]> tlvMap){
    	// Each entry whose array holds exactly two values becomes a TLV item under its key with a
    	// four-byte value: index, then size, each packed into two bytes. Arrays of any other
    	// length are skipped without error, and items follow the map's key iteration order.
    	TLVPackage tlvp = ISOUtils.newTlvPackage();
    	Integer[] indexAndSize;
    	for(Integer tag : tlvMap.keySet()){
    		indexAndSize = tlvMap.get(tag);
    		if(indexAndSize.length == 2){
    			byte[] data = ISOUtils.concat(ISOUtils.packIntToBytes(indexAndSize[0], 2, true),
    					ISOUtils.packIntToBytes(indexAndSize[1], 2, true));
    			tlvp.append(tag, data);
    		}
    	}
    	return tlvp.pack();
    }
    

    @Override
    public byte[] calcMac(MacAlgorithm algorithm, WorkingKey key, byte[] data, Map<Integer, Integer[]> tlvMap) {
    	// Sends synchronously and casts the reply to CalcMacResponse. The tlvMap is packed by
    	// packTlvMap before the request is built.
    	return  ((CalcMacResponse)sendCommand(new CalcMacRequest(algorithm,key,data,packTlvMap(tlvMap)))).getMac();
    }

    @Override
    public void cancelLastInput() {
        if (pendingRequest != null) {
            // Clearing the field before cancel makes a second call a no-op and keeps the same
            // request from being cancelled twice here.
            KeyboardReadRequest request = pendingRequest;
            pendingRequest = null;
            request.cancel();
        }
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }

    @Override
    public void readAmt(DispType dispType, String inputTips, String wrongTips, int minLength, int maxLength, long timeout, TimeUnit timeUnit,
                        DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener, int tag) {
        // The timeout is truncated to whole seconds, then converted back to milliseconds for the
        // device, so 1500 ms is sent as 1000. The local wait is three seconds longer than the
        // device timeout.
        int sendTimeout = (int) timeUnit.toSeconds(timeout);
        // The value 1 here, against 2 in readNumber, is the only difference between the two
        // requests. The reply is decoded by AmountResultHandler.
        KeyboardReadRequest keyboardReadRequest = new KeyboardReadRequest(
        		(int) TimeUnit.SECONDS.toMillis(sendTimeout),
        		1,
        		minLength,
        		maxLength,
        		dispType,
        		inputTips,
        		wrongTips,
        		packTag(tag)
        		);
        this.sendCommandAsync(
                keyboardReadRequest,
                sendTimeout + 3, TimeUnit.SECONDS,
                listener,
                new AmountResultHandler(this)
        );
        // Stored after sending so cancelLastInput can cancel this read; a later readAmt or
        // readNumber replaces it.
        this.pendingRequest = keyboardReadRequest;
    }

    @Override
    public void readNumber(DispType dispType, String inputTips, String wrongTips, int minLength, int maxLength, long timeout, TimeUnit timeUnit,
                           DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener, int tag) {
        int sendTimeout = (int) timeUnit.toSeconds(timeout);
        // Same conversion as readAmt, but with 2 and NumberResultHandler, which reads the reply's
        // number instead of its amount.
        KeyboardReadRequest keyboardReadRequest = new KeyboardReadRequest(
        		(int) TimeUnit.SECONDS.toMillis(sendTimeout),
        		2,
        		minLength,
        		maxLength,
        		dispType,
        		inputTips,
        		wrongTips,
        		packTag(tag)
        		);
        this.sendCommandAsync(
                keyboardReadRequest,
                sendTimeout + 3,
                TimeUnit.SECONDS,
                listener,
                new NumberResultHandler(this)
        );
        this.pendingRequest = keyboardReadRequest;
    }

    /**
     * Each of the four index and size arguments goes through packTag. Values of zero or below
     * become null, and values above 0xffffff throw before anything is sent.
     */
    @Override
    public SwipResult readTrack(SwiperReadModel[] swiperReadModes, byte[] cardEmvURATLV, TrackSecurityPaddingType paddingType,WorkingKey workingKey, String ECC,
                                byte[] randomKey, String pin, int cardTagTLVIndex, int cardTagTLVSize, int allocTagTLVIndex, int allocTagTLVSize) {
    	//读卡指令
    	TrackReadRequest trackReadRequest = new TrackReadRequest( 
        											swiperReadModes,
        											cardEmvURATLV,
        											paddingType,
        											workingKey,
        											randomKey, 
        											pin,
    		                                      	ECC,
    		                                      	packTag(cardTagTLVIndex),
    		                                      	packTag(cardTagTLVSize),
    		                                      	packTag(allocTagTLVIndex),
    		                                      	packTag(allocTagTLVSize)
						                            );
        //发送读卡，超时时间固定；
        TrackReadResponse trackReadResponse = (TrackReadResponse) this.sendCommandWithTimeout(
        		trackReadRequest,
	            TRACK_TIMEOUT_SECONDS, 
	            TimeUnit.SECONDS
	            );
        if(trackReadResponse == null){
        	// A missing reply throws NullPointerException instead of returning a failed result.
        	throw new NullPointerException("response is null!");
        }
        // On success, ECC equal to "BY_FUIOU_MODEL" yields only the account, module type and
        // second track, with the track placed in the sixth argument. Any other ECC, including
        // null, yields tracks one to three in arguments three to five. A non-success reply yields
        // a result holding just its type.
        return trackReadResponse.getResultType() == SwipResultType.SUCCESS ? "BY_FUIOU_MODEL".equals(ECC) ?
        		new SwipResult(
        	                trackReadResponse.getAccount(),
        	                trackReadResponse.getModuleType(),
        	                null,
        	                null,
        	                null,
        	                trackReadResponse.getSecondTrackData(),
        	                null,
        	                null,
        	                null,
        	                null)
        	        :
	        		new SwipResult(
	        				trackReadResponse.getAccount(),
	 		                trackReadResponse.getModuleType(),
	 		                trackReadResponse.getFirstTrackData(),
	 		                trackReadResponse.getSecondTrackData(),
	 		                trackReadResponse.getThirdTrackData(),
	 		                null, 
	 		                null, 
	 		                null, 
	 		                null, 
	 		                null
	 		        ):new SwipResult(trackReadResponse.getResultType());
    }
}
