/*
 * Builds the secure card-read request. The constructor turns module types into a mode mask,
 * range-checks the timeout, looks up the algorithm name in a static table to fill the algorithm
 * and mode bytes, and takes the key index and payload from the working key. The other inputs are
 * stored unchanged, and the reply parses as SwipeReadResponse. Constructor checks throw
 * IllegalArgumentException in this order: unsupported type, timeout over 255, unknown algorithm
 * name.
 */
package com.newland.me.message.cardreader;

import com.newland.me.message.CommandMessage;
import com.newland.me.message.codec.ByteCodec;
import com.newland.me.message.codec.BytesCodec;
import com.newland.me.message.codec.IntCodec;
import com.newland.me.message.codec.StringCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.RequestCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.DeviceCommand;

import java.util.HashMap;
import java.util.Map;

@CommandEntity(commandCode = {0x11, 0x02}, responseClass = SwipeReadResponse.class)
public class SecureCardReadRequest extends RequestCommand {
    @CommandField(name = "读卡模式", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte modelMask = 0x00;

    @CommandField(name = "模式", index = 2, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte readModel = 0x07;

    @CommandField(name = "主账号屏蔽掩码", index = 3, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte acctMask = (byte) 0xFF;

    @CommandField(name = "超时时间", index = 1, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int timeout;
    // encryptAlgorithm and algorithmType both come from the same algorithmMapping entry; their
    // indexes 4 and 6 are separated by keyIndex at 5.
    @CommandField(name = "加密算法标识", index = 4, maxLen = 1, minLen = 1, codec = IntCodec.class)
    private int encryptAlgorithm;
    @CommandField(name = "算法模式", index = 6, maxLen = 1, minLen = 1, codec = IntCodec.class)
    private int algorithmType;
    @CommandField(name = "密钥索引", index = 5, maxLen = 1, minLen = 1, codec = IntCodec.class)
    private int keyIndex;
    // Holds up to 24 bytes of an outside working key, or stays empty when the key is not an
    // outside one.
    @CommandField(name = "密钥", index = 8, maxLen = 24, codec = BytesCodec.class)
    private byte[] keyPayload;

    @CommandField(name = "全屏信息", index = 11, maxLen = 44, codec = StringCodec.class)
	private String screenInfo;
    
    // minLen and maxLen both require exactly 6 bytes; the constructor stores the caller's array as
    // given.
    @CommandField(name = "系统时间", index = 7, maxLen = 6, minLen = 6, codec = BytesCodec.class)
    private byte[] systemTime;
    
    // Up to 8 bytes, stored as given by the constructor, like flowId (12 bytes) and extInfo (256
    // bytes).
    @CommandField(name = "随机数(或金额)", index = 9, maxLen = 8, codec = BytesCodec.class)
    private byte[] random;
    
    @CommandField(name = "平台流水号", index = 10, maxLen = 12, codec = BytesCodec.class)
    private byte[] flowId;
    
    @CommandField(name = "附加信息", index = 12, maxLen = 256, codec = BytesCodec.class)
    private byte[] extInfo;

    private static final int DATA_WITHOUT_PADDING = 0x00;
    private static final int DATA_WITH_PADDING = 0x01;
    private final static int MASK_SWIPER = 0x01;
    private final static int MASK_ICCARD = 0x02;
    private final static int MASK_NC_ICCARD = 0x04;
    private final static int MASK_FIRSTTRACK = 0x01;
    private final static int MASK_SECONDTRACK = 0x02;
    private final static int MASK_THIRDTRACK = 0x04;
    private final static int MASK_IC_SECONDTRACK = 0x12;
    // Maps each supported algorithm name to an AlgorithmSpec pair. Names must match exactly, and
    // several names share a pair: the first two entries both hold (0xff, 0x00).
    private final static Map<String, AlgorithmSpec> algorithmMapping = new HashMap<String, AlgorithmSpec>();

    static {
        // Filled once at class load and read only by the constructor, so supporting a new name
        // means adding an entry here.
        algorithmMapping.put("BY_FULLTRACK_ENCRYPT_MODEL", new AlgorithmSpec(0xff, 0x00));
        algorithmMapping.put("BY_FUIOU_MODEL", new AlgorithmSpec(0xff, 0x00));
        algorithmMapping.put("BY_UNIONPAY_MODEL", new AlgorithmSpec(0xff, 0x01));
        algorithmMapping.put("BY_MINIPAY_MODEL", new AlgorithmSpec(0xff, 0x02));
        algorithmMapping.put("BY_ICARDPAY_MODEL", new AlgorithmSpec(0xff, 0x03));
        algorithmMapping.put("BY_ALLINPAY_MODEL", new AlgorithmSpec(0xff, 0x04));
        algorithmMapping.put("BY_QDONE_MODEL", new AlgorithmSpec(0xff, 0x05));
        algorithmMapping.put("BY_99BILL_MODEL", new AlgorithmSpec(0x01, 0x06));
        algorithmMapping.put("BY_CHINAUMS_BOX_MODEL", new AlgorithmSpec(0xff, 0x07));
        algorithmMapping.put("BY_HEFU_MODEL", new AlgorithmSpec(0xff, 0x08));
        algorithmMapping.put("BY_HANDPAY_MODEL", new AlgorithmSpec(0x02, 0x09));
        algorithmMapping.put("BY_LAKALA_KAIDIANBAO_MODEL", new AlgorithmSpec(0x02, 0x0A));
        algorithmMapping.put("BY_GUOTONGFY_MODEL", new AlgorithmSpec(0xff, 0x0B));
        algorithmMapping.put("BY_DIANYIN_MODEL", new AlgorithmSpec(0xff, 0x0C));
        algorithmMapping.put("BY_HANXIN_MODEL", new AlgorithmSpec(0xff, 0x0D));
        algorithmMapping.put("BY_YIFUBAO_MODEL", new AlgorithmSpec(0xff, 0x0E));
        algorithmMapping.put("BY_EPTOK_MODEL", new AlgorithmSpec(0x02, 0x0E));
        algorithmMapping.put("BY_SHENGJU_MODEL", new AlgorithmSpec(0xff, 0x0F));
        algorithmMapping.put("BY_ZHONGFUTONG_MODEL", new AlgorithmSpec(0xff, 0x10));
        algorithmMapping.put("BY_EPTOK_MODEL2", new AlgorithmSpec(0x02, 0x11));
        algorithmMapping.put("BY_WANSHIDA_MODEL", new AlgorithmSpec(0xff, 0x1b));
        
    }

    public SecureCardReadRequest(ModuleType[] types, int timeout, String screenInfo, byte ascctMask, String algorithmName,
            WorkingKey key, byte[] systemTime, byte[] random, byte[] flowId, byte[] extInfo) {

        // Every type must be one of the three common modules: COMMON_SWIPER plus COMMON_RFCARD
        // gives 0x01 | 0x04 = 0x05, and any other type aborts construction.
        for (ModuleType type : types) {
            if (type == ModuleType.COMMON_SWIPER) {
                this.modelMask |= MASK_SWIPER;
            } else if (type == ModuleType.COMMON_ICCARD) {
                this.modelMask |= MASK_ICCARD;
            } else if (type == ModuleType.COMMON_RFCARD) {
                this.modelMask |= MASK_NC_ICCARD;
            } else {
                throw new IllegalArgumentException("not supported operation!");
            }
        }

        // The timeout goes into a one-byte field, so values above 255 are rejected here; 300
        // throws, 255 passes.
        if (timeout > 255) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        }

        this.timeout = timeout;
        this.acctMask = ascctMask;

        // HashMap.get returns null for an unknown or null name, which leads to the exception
        // below.
        AlgorithmSpec spec = algorithmMapping.get(algorithmName);
        if (spec == null) {
            throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!" + algorithmName);
        }
        encryptAlgorithm = spec.encryptAlgorithm;
        algorithmType = spec.algorithmType;

		// Both branches send the key index, and only an outside working key adds its bytes;
		// otherwise the payload is a zero-length field. A null key throws NullPointerException
		// here, after the earlier checks have passed.
		if (key.isUsingOutWK()) {
			keyIndex = key.getIndex();
			keyPayload = key.getWk();
		} else {
			keyIndex = key.getIndex();
			keyPayload = new byte[0];
		}

        this.screenInfo = screenInfo;
        this.systemTime = systemTime;
        this.random = random;
        this.flowId = flowId;
        this.extInfo = extInfo;
    }

    // Returns a CommandMessage (0x1D, 0x08) as the follow-up command, as CardReadRequest does.
    @Override
    public DeviceCommand getNextCommand() {
        return new CommandMessage();
    }

}
