/*
 * Builds the open-card-reader request: the constructor folds the requested card types into one
 * mask byte, encodes the screen text as GBK and stores the timeout and card rule, while search
 * count and search interval keep fixed defaults. Each field's CommandField index gives its slot,
 * so the rule field sits at index 3 although it is declared after indexes 4 and 5. The reply
 * parses as CardReadResponse, and getNextCommand supplies a CommandMessage as the follow-up
 * command.
 */
package com.newland.me.message.cardreader;

import com.newland.me.message.CommandMessage;
import com.newland.me.message.codec.ByteCodec;
import com.newland.me.message.codec.BytesCodec;
import com.newland.me.message.codec.IntCodec;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.RequestCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.DeviceCommand;

@CommandEntity(commandCode = {-0x2F, 0x01}, responseClass = CardReadResponse.class)
public class CardReadRequest extends RequestCommand {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReadRequest.class);
	
	@CommandField(name = "读卡模式", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte openCardType = 0;
	@CommandField(name = "超时时间", index = 1, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int timeout;

	@CommandField(name = "屏显信息", index = 2, maxLen = 128, codec = BytesCodec.class)
	private byte[] screenShow = new byte[0];

	@CommandField(name = "非接寻卡有效次数", index = 4, maxLen = 1, minLen = 1, codec = BytesCodec.class)
	private byte[] effectivetimes = ISOUtils.intToBytes(2, 1, true);

	@CommandField(name = "寻卡时间间隔", index = 5, maxLen = 2, minLen = 2, codec = BytesCodec.class)
	private byte[] intervaltimes = ISOUtils.intToBytes(500, 2, true);

	@CommandField(name = "刷卡规则", index = 3, maxLen = 1, minLen = 1, codec = CardRuleCodec.class)
	private CardRule opencardrule;

	private final static int MASK_SWIPER = 0x01;
	private final static int MASK_ICCARD = 0x02;
	private final static int MASK_NC_ICCARD = 0x04;
	// The A, B and M1 values each include the 0x04 contactless bit: 0x14 = 0x10 | 0x04, 0x24 =
	// 0x20 | 0x04, 0x44 = 0x40 | 0x04.
	private final static int A_NC_ICCARD = 20;// 0x14
	private final static int B_NC_ICCARD = 36;// 0x24
	private final static int M1_NC_ICCARD = 68;// 0x44
	private final static int UNCHECK_TRACK = 0x80;

	public CardReadRequest(OpenCardType[] types, int to, String conetnt, CardRule openCardRule4) {
		// ORing lets types combine: SWIPER plus ACARD gives 0x01 | 0x14 = 0x15; a repeated type
		// changes nothing, and a null array throws NullPointerException.
		for (OpenCardType type : types) {
			if (type == OpenCardType.SWIPER) {
				openCardType |= MASK_SWIPER;
			} else if (type == OpenCardType.ICCARD) {
				openCardType |= MASK_ICCARD;
			} else if (type == OpenCardType.NCCARD) {
				openCardType |= MASK_NC_ICCARD;
			} else if(type == OpenCardType.ACARD) {
				openCardType |= A_NC_ICCARD;
			} else if(type == OpenCardType.BCARD) {
				openCardType |= B_NC_ICCARD;
			} else if(type == OpenCardType.M1CARD) {
				openCardType |= M1_NC_ICCARD;
			} else if (type == OpenCardType.UNCHECK_TRACK) {
				// The compound assignment narrows the int to byte, so this sets the top bit and
				// the stored byte becomes negative.
				openCardType |= UNCHECK_TRACK;
			}
		}

		// Stored as given for the one-byte IntCodec field.
		this.timeout = to;

		// A null conetnt or an unsupported charset lands in the catch block, which only logs,
		// leaving screenShow as the empty default.
		try {
			screenShow = conetnt.getBytes("GBK");
		} catch (Exception e) {
			logger.error("failed to getBytes!", e);
		}

		this.opencardrule = openCardRule4;
	}

	// Supplies CommandMessage (0x1D, 0x08) as the command that follows this request.
	@Override
	public DeviceCommand getNextCommand() {
		return new CommandMessage();
	}
}
