/*
 * Response body holding one mode byte, which getModuleTypes turns into a module type; the layout
 * and mapping match SwipeModeBody and CardReadResponse.
 */
package com.newland.me.message.cardreader;

import com.newland.me.message.codec.ByteCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

@ResponseEntity
public final class CardModeBody extends CommandResponse {
    private static final long serialVersionUID = 7980345612313197152L;
    @CommandField(name = "开启的读卡模式", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte modelMask;

    /**
     * The else-if chain yields at most one type, testing bit 0x01 (swiper), then 0x02 (IC card),
     * then 0x04 (RF card): mask 0x06 gives only COMMON_ICCARD, and mask 0 gives an empty array.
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

}
