/*
 * Parses the reply to SecureCardReadRequest: mode byte, a primary account string decoded by
 * BcdStringCodec, three track fields, a seven-character validity-plus-service string, a KSN and
 * extra info. Accessors derive the module type and result type from the mode byte, wrap the
 * account and split the validity string. The other fields are returned as decoded.
 */
package com.newland.me.message.cardreader;

import com.newland.me.message.codec.ByteCodec;
import com.newland.me.message.codec.BytesCodec;
import com.newland.me.message.codec.StringCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

@ResponseEntity
public final class SwipeReadResponse extends CommandResponse {
    private static final long serialVersionUID = 7980345612313197152L;
    @CommandField(name = "开启的读卡模式", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte modelMask;
    /**
     * Up to 10 bytes, giving up to 20 digits before BcdStringCodec masks E digits and cuts at F.
     */
    @CommandField(name = "主账号", index = 1, maxLen = 10, codec = BcdStringCodec.class)
    private String account;

    @CommandField(name = "1磁道", index = 2, maxLen = 256, codec = BytesCodec.class)
    private byte[] firstTrackData;

    @CommandField(name = "2磁道", index = 3, maxLen = 256, codec = BytesCodec.class)
    private byte[] secondTrackData;

    @CommandField(name = "3磁道", index = 4, maxLen = 256, codec = BytesCodec.class)
    private byte[] thirdTrackData;
    
    /**
     * Expected as 7 characters: the first 4 feed getValidDate and the last 3 feed getServiceCode.
     */
    @CommandField(name = "二磁的有效期+服务代码", index = 5, maxLen = 7, codec = StringCodec.class)
    private String validService;

    @CommandField(name = "ksn", index = 6, maxLen = 10, codec = BytesCodec.class)
    private byte[] ksn;
    
    @CommandField(name = "附加信息", index = 7, maxLen = 256, codec = BytesCodec.class)
    private byte[] extInfo;
    
    /**
     * Uses the same first-bit-wins mapping as the mode bodies; a mode byte of 0x11 also has bit
     * 0x01 set, so it reports COMMON_SWIPER.
     */
    public ModuleType[] getModuleTypes() {
    	List<ModuleType> mTypes = new ArrayList<ModuleType>();
    	if ((modelMask & 0x01) != 0) {
			mTypes.add(ModuleType.COMMON_SWIPER);
		} else if ((modelMask & 0x02) != 0) {
			mTypes.add(ModuleType.COMMON_ICCARD);
		} else if ((modelMask & 0x04) != 0) {
			mTypes.add(ModuleType.COMMON_RFCARD);
		}
        return mTypes.toArray(new ModuleType[mTypes.size()]);
    }

    /**
     * 获取刷卡结果类型
     * 
     * @return 刷卡结果类型
     */
    public SwipResultType getResultType() {
        // Only the exact value 0x11 counts as failure; any other mode byte, 0 included, reports
        // SUCCESS.
        return this.modelMask == 0x11 ? SwipResultType.SWIP_FAILED : SwipResultType.SUCCESS;
    }

    /**
     * 获取主账号
     * 
     * @return 主账号
     */
    public Account getAccount() {
        // Builds a new Account on each call from the decoded string and an empty second argument;
        // a null account is passed on as is.
        return new Account(account, "");
    }

    /**
     * The track getters return the decoded arrays themselves, not copies.
     */
    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }
    
    public byte[] getThirdTrackData() {
		return thirdTrackData;
	}
    
    public String getValidDate(){
    	// Null or any length other than 7 yields an empty string: "1234567" gives "1234" here and
    	// "567" from getServiceCode.
    	if(validService != null && !validService.equals("") && validService.length() == 7 ){
    		return validService.substring(0, 4);
    	} else{
    		return "";
    	}
    }
    
    public String getServiceCode(){
    	if(validService != null && !validService.equals("") && validService.length() == 7){
    		return validService.substring(4);
    	} else{
    		return "";
    	}
    }
   
	public byte[] getKsn() {
		return ksn;
	}
	
	public byte[] getExtInfo() {
		return extInfo;
	}
}
