/*
 * Builds the request payload for each card reader command, sends it through one static Transport
 * with a two-byte command code and a transfer mode, and turns the reply bytes into result objects
 * or byte arrays. Variable-length fields on both sides carry a two-byte length written by
 * encodeLength and read by decodeLength, and checkRange bounds each length-prefixed read against
 * the reply. A reply status of "00" means success; any other status is thrown as a CodeException
 * carrying that status, and several methods reject null or wrongly sized arguments with code "02".
 * Callers share the one eagerly built instance from getInstance, so all commands go through the
 * same Transport.
 */
package cardreader;

import hisense.AccountInfo;
import hisense.CardDetails;
import hisense.CardProfile;
import hisense.ReadMode;
import hisense.TransactionResult;
import hisense.Bcd;
import hisense.Hex;
import app.error.CodeException;
import java.io.UnsupportedEncodingException;

/**
 * 读卡命令集合.
 */

public class CardCommand {

	/**
	 * 命令标签
	 */
	private final String label = "Command";

	/**
	 * 控制实例
     */
	private static CardCommand instance = new CardCommand();

	/**
	 * 传输实例
     */
	private static Transport transport = new Transport();

	/**
	 * 超时时间(毫秒)
     */
	private int timeout = 1000;
	
	/**
	 * 循环计数
     */
	private int sequence = 0;
	
	/**
	 * 循环数组下标
     */
	private int index = 0;
	
	/**
	 * 连接指示
     */
	private boolean connected = false;
	
	/**
	 * 锁定指示
     */
	private boolean locked = false;

	private CardCommand() {
	}
	
	/**
	 * 获取实例单例模式
	 * @return 读卡器实例
     */
	public static CardCommand getInstance() {
		// The instance is built once when the class loads and the constructor is private, so every
		// caller gets this same object and, through it, the one static transport.
		return instance;
	}
	
	/**
	 * 解析两字节长度字段(十六进制文本按十进制读取)
	 */
	private int decodeLength(byte h, byte l) {
		// The two bytes are rendered as hex text and that text is parsed by Integer.valueOf in
		// base 10, so each nibble must be a decimal digit; with two hex digits per byte, 0x01 0x23
		// gives "0123" and so 123, while a nibble from A to F makes Integer.valueOf throw
		// NumberFormatException.
		String hs = Hex.toHex(new byte[] {h, l});
		int r = Integer.valueOf(hs);
		return r;
	}
	
	/**
	 * 校验数据区间是否在源数据范围内
	 */
	private void checkRange(byte[] data, int offset, int length) throws CodeException {
		// Comparing offset with data.length - length instead of offset + length with data.length
		// keeps the test free of int overflow; e.g. a 30-byte reply with offset 27 and length 4
		// gives 27 > 26 and throws "02", while length 3 passes.
		if (offset < 0 || length < 0 || offset > data.length - length) {
			throw new CodeException("02");
		}
	}
	
	/**
	 * 编码两字节长度字段: 首字节为百位, 次字节为余数的BCD编码
	 */
	private byte[] encodeLength(int length) {
		byte[] r = new byte[2];
		// The hundreds go into the first byte as a plain binary count and the remainder as BCD,
		// e.g. 123 gives 0x01 then 0x23, which decodeLength reads back as 123; the cast keeps only
		// the low 8 bits of length/100, so it wraps from 25600 upward.
		r[0] = (byte)(length/100);
		r[1] = Bcd.encodeByte(length%100);
		return r;
	}
	
	/**
	 * 取第一个0x00字节之前的数据, 未找到0x00时返回空数组
	 * @param data 源数据
	 * @return 结果数据
	 */
	private byte[] truncateAtZero(final byte[] data) {
		
		byte[] box = null;
		
		int i = 0;
		int size = 0;
		// The scan stops at the first zero byte; if none is found size stays 0, so a field with no
		// zero byte comes back as an empty array rather than whole, and so does a field whose
		// first byte is zero.
		for (i=0; i<data.length; i++) {
			if (data[i]==0) {
				// 标记位置和大小
				size = i;
				break;
			}
		}
		box = new byte[size];
		System.arraycopy(data, 0, box, 0, size);
		return box;
	}
	
	/**
	 * 直接透传其他命令
	 * 
	 * @param cla 命令类型
	 * @param ins 命令模式
	 * @param data 数据
	 * @param route 路由类型
     */
	public ApduResponse sendRaw(byte cla, byte ins, byte[] data, byte route) throws CodeException {
		
		// The 4 counts cla, ins and the two length bytes; the data bytes and the trailing route
		// byte are added once data is known to be non-null, e.g. 5 data bytes give a 10-byte
		// payload.
		int apduSize = 4 + 0;
		if (null!=data) {
			// 按命令数据进行编码
			apduSize += (data.length + 1);
		} else {
			// A null data array is the only argument rejected here, and with code "04" rather than
			// the "02" the other methods use.
			throw new CodeException("04");			
		}
		
		byte[] payload = new byte[apduSize];
		int i = 0;
		payload[i++] = cla;
		payload[i++] = ins;
		byte[] l = encodeLength(data.length);
		payload[i++] = l[0];
		payload[i++] = l[1];
		System.arraycopy(data, 0, payload, i, data.length);
		i += (data.length);
		payload[i++] = route;

		// 发送请求，模式：自定义长度
		ApduResponse response = transport.send(new byte[] {(byte)0xd1, 0x01}, payload, 0, TransferMode.CUSTOM, ins);
		// ins also went into the last argument of transport.send, the slot readFullDetails fills
		// with its wait value; unlike most methods the whole response is returned for the caller
		// to parse.
		if (!"00".equals(response.getStatus())) {
			throw new CodeException(response.getStatus());
		}
		return response;
	}
	
	/**
	 * 获取账户概要
	 * 
	 * @param tenancyCode 商户号
	 * @param terminalCode 终端号
	 * @param mac
	 * @param class3 通讯应用加密方式
	 * @param transportKey0 传递密文密钥0
	 * @param transportKey1 传递密文密钥1(可为空)
	 */
	public AccountInfo readAccountInfo(byte tenancyCode, byte terminalCode, byte mac, byte class3, byte[] transportKey0, byte[] transportKey1) throws CodeException {

		int l1 = 0;
		int l2 = 0;

		// Only transportKey0 is required; a null transportKey1 still gets its length field,
		// encoded from zero, with no bytes after it.
		if (null==transportKey0) {
			// 密钥信息为空，抛出异常
			throw new CodeException("02");
		}
		l1 = transportKey0.length;
		if (null!=transportKey1) {
			l2 = transportKey1.length;
		}
		// 8 covers the four single-byte fields plus two 2-byte length fields; e.g. an 8-byte key0
		// and a null key1 give a 16-byte payload.
		byte[] payload = new byte[8 + l1 + l2];
		int i = 0;
		payload[i++] = tenancyCode;
		payload[i++] = terminalCode;
		payload[i++] = mac;
		payload[i++] = class3;
		byte[] l = encodeLength(l1);
		payload[i++] = l[0];
		payload[i++] = l[1];
		// The key0 length field precedes key0 and the key1 length field follows it, so both length
		// fields are always present whatever key1 is.
		System.arraycopy(transportKey0, 0, payload, i, transportKey0.length);
		i += transportKey0.length;
		l = encodeLength(l2);
		payload[i++] = l[0];
		payload[i++] = l[1];
		if (null!=transportKey1) {
			System.arraycopy(transportKey1, 0, payload, i, transportKey1.length);
		}

		// 发送请求，模式：自定义长度
		ApduResponse response = transport.send(new byte[] {0x1a, 0x04}, payload, 0, TransferMode.CUSTOM, 10);
		// The reply is read at fixed offsets: a status byte at 0, two flag bytes at 1, balance at
		// 3 to 10 and date at 11 to 20; only balance and date reach the AccountInfo, as hex text.
		if ("00".equals(response.getStatus())) {
			byte[] data = response.getData();
			
			// 响应格式：状态(1) + 校验指示字节(2) + 余额(8) + 日期(10) 
			i = 0;
			byte status = data[i++];
			byte[] flag = new byte[2];
			System.arraycopy(data, i, flag, 0, flag.length);
			i += flag.length;
			byte[] balance = new byte[8];
			System.arraycopy(data, i, balance, 0, balance.length);
			i += balance.length;
			byte[] date = new byte[10];
			System.arraycopy(data, i, date, 0, date.length);

			// TODO 验证数据完整性
			AccountInfo ai = new AccountInfo();
			ai.setBalance(Hex.toHex(balance));
			ai.setDate(Hex.toHex(date));
			return ai;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
		
	}

	/**
	 * 发起交易
	 * @param totalBalanceOrPsam1Number 必须为10字节
	 * @param transactionSymbol 交易标志, 同时作为等待时间
     */
	public TransactionResult beginTransaction(byte tenancyCode, byte terminalCode, byte mac,
			byte[] cardNumber, byte[] sam0Number, byte amountType,
			byte[] totalBalanceOrPsam1Number, byte timeout, byte transactionSymbol, byte[] transportKey2) throws CodeException {

		byte[] program = new byte[] {0x1A, (byte)0x01};

		// cardNumber, totalBalanceOrPsam1Number and transportKey2 are mandatory; sam0Number may be
		// null and is then sent as a zero length with no bytes after it.
		if (null==cardNumber
				|| null==totalBalanceOrPsam1Number
				|| null==transportKey2) {
			// 参数为空，抛出异常
			throw new CodeException("02");
		}
		if (totalBalanceOrPsam1Number.length!=10) {
			// 参数长度错误，抛出异常
			throw new CodeException("02");
		}

		int l0 = 0;
		int l2 = 0;
		if (null!=sam0Number) {
			l0 = sam0Number.length;
		}
		if (null!=transportKey2) {
			l2 = transportKey2.length;
		}
		// 40 is the 20 bytes of fixed fields (three single bytes, two length fields, amountType,
		// the 10-byte total, timeout and transactionSymbol) plus 20 bytes for cardNumber, so a
		// 20-byte card number fills the buffer exactly, a shorter one leaves zero bytes at the end
		// and a longer one makes arraycopy throw.
		byte[] payload = new byte[40 + l0 + l2];
		int i = 0;
		payload[i++] = tenancyCode;
		payload[i++] = terminalCode;
		payload[i++] = mac;
		System.arraycopy(cardNumber, 0, payload, i, cardNumber.length);
		i += cardNumber.length;
		byte[] length = encodeLength(l0);
		payload[i++] = length[0];
		payload[i++] = length[1];
		if (null!=sam0Number) {
			System.arraycopy(sam0Number, 0, payload, i, sam0Number.length);
			i += sam0Number.length;
		}
		payload[i++] = amountType;
		System.arraycopy(totalBalanceOrPsam1Number, 0, payload, i, totalBalanceOrPsam1Number.length);
		i += totalBalanceOrPsam1Number.length;
		// This is the byte parameter timeout, which shadows the field of the same name.
		payload[i++] = timeout;
		payload[i++] = transactionSymbol;
		length = encodeLength(l2);
		payload[i++] = length[0];
		payload[i++] = length[1];
		System.arraycopy(transportKey2, 0, payload, i, transportKey2.length);

		// 发送请求，模式：自定义长度
		ApduResponse response = transport.send(program, payload, 0, TransferMode.CUSTOM, transactionSymbol);
		// On success the reply gives the status at offset 0, the flag at 1, eight bytes stored as
		// hex in the pin block and then ten random bytes, also as hex.
		if ("00".equals(response.getStatus())) {
			TransactionResult transactionResult = new TransactionResult();
			byte[] data = response.getData();
			// 解析返回数据，创建结构体
			i = 0;
			transactionResult.setStatus(data[i++]);
			transactionResult.setFlag(data[i++]);
			byte[] mac0 = new byte[8];
			System.arraycopy(data, i, mac0, 0, mac0.length);
			i += mac0.length;
			transactionResult.setPinBlock(Hex.toHex(mac0));
			byte[] random = new byte[10];
			System.arraycopy(data, i, random, 0, random.length);
			transactionResult.setRandom(Hex.toHex(random));
			return transactionResult;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 读取卡片信息(简化版本)
	 * @param slot 读卡模式
     */
	public CardDetails readCardDetails(byte slot) throws CodeException {
		byte[] program = new byte[] {(byte)0xd1, 0x04};
		byte[] payload = new byte[] {slot};
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		// endsWith accepts any status that is a suffix of "00", so "00", "0" and "" all count as
		// success here, unlike the equals test used by sendSetting or readData.
		if ("00".endsWith(response.getStatus())) {
			CardDetails cardDetails = new CardDetails();
			byte[] data = response.getData();
			// 解析返回数据，创建结构体
			int i = 0;
			// The first reply byte is not used, so the card code starts at offset 1.
			i++; // 首字节跳过
			byte[] cardCode = new byte[10];
			System.arraycopy(data, i, cardCode, 0, cardCode.length);
			i += cardCode.length;
			// replace removes every uppercase F anywhere in the hex text, not only at the end;
			// e.g. "1234FFFF" becomes "1234".
			cardDetails.setCardCode(Hex.toHex(cardCode).replace("F",""));
			// 设置卡逻辑编号
			byte[] cardLcn = new byte[20];
			System.arraycopy(data, i, cardLcn, 0, cardLcn.length);
			i += cardLcn.length;
			cardDetails.setCardLcn(Hex.toHex(cardLcn));
			// Each of the three blocks after the LCN is a two-byte length then that many bytes; a
			// zero length leaves that setter uncalled and consumes only the two length bytes, and
			// checkRange throws "02" when a declared length runs past the reply instead of letting
			// arraycopy fail.
			byte lh = data[i++];
			byte ll = data[i++];
			int el = decodeLength(lh, ll);
			if (el>0) {
				// 设置卡扇区信息
				checkRange(data, i, el);
				byte[] cardInfo = new byte[el];
				System.arraycopy(data, i, cardInfo, 0, cardInfo.length);
				i += cardInfo.length;
				// The info block is stored as plain hex here, whereas readFullDetails stores the
				// same block as packed hex.
				cardDetails.setCardInfo(Hex.toHex(cardInfo));
			}
			lh = data[i++];
			ll = data[i++];
			el = decodeLength(lh, ll);
			if (el>0) {
				// 设置卡管理扇区信息
				checkRange(data, i, el);
				// This block goes to setManagementInfo here, while readFullDetails puts the block
				// at the same position into setCardMap.
				byte[] cardMap = new byte[el];
				System.arraycopy(data, i, cardMap, 0, cardMap.length);
				i += cardMap.length;
				// 地图信息转化为包式Hex
				cardDetails.setManagementInfo(Hex.toPackedHex(cardMap));
			}
			lh = data[i++];
			ll = data[i++];
			el = decodeLength(lh, ll);
			if (el>0) {
				// 设置卡缓存信息
				checkRange(data, i, el);
				byte[] cardCache = new byte[el];
				System.arraycopy(data, i, cardCache, 0, cardCache.length);
				i += cardCache.length;
				// 缓存信息转化为包式Hex
				cardDetails.setCardCache(Hex.toPackedHex(cardCache));
			}
			// TODO 验证数据完整性 
			return cardDetails;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 读取卡片完整信息
	 * @param wait 等待时间
	 * @param tenancyCode 租户号
	 * @param terminalCode 终端号
	 * @param transportKey1 传送密钥1(10字节)
	 * @param mode 读卡模式(0x07时附带传送密钥0)
	 * @param class2 读卡类别
	 * @param systemCode 系统编码(可为空)
	 * @param transportKey2 传送密钥2(8字节)
	 * @param readSection 读取区段(12字节)
	 * @param transportDirection 传送方式
	 * @param transportKey0 传送密钥0
	 */
	public CardDetails readFullDetails(int wait, byte tenancyCode, byte terminalCode, byte[] transportKey1, byte mode, byte class2, byte[] systemCode, byte[] transportKey2, byte[] readSection, byte transportDirection, byte[] transportKey0) throws CodeException {

		byte[] program = new byte[] {(byte)0xd1, 0x05};

		// The three mandatory arrays are checked for null first and then for their fixed sizes of
		// 10, 8 and 12 bytes; systemCode and transportKey0 may be null.
		if (null==transportKey1
				|| null==transportKey2
				|| null==readSection) {
			// 参数为空，抛出异常 
			throw new CodeException("02");
		}
		if (transportKey1.length!=10
				|| transportKey2.length!=8
				|| readSection.length!=12) {
			// 参数长度错误，抛出异常 
			throw new CodeException("02");
		}

		int payloadSize = 0;
		int l0 = 0;
		int l2 = 0;
		if (null!=systemCode) {
			l0 = systemCode.length;
		}
		// transportKey0 is counted, and later written, only in mode 0x07; in any other mode it is
		// ignored even when given.
		if (null!=transportKey0) {
			if (mode==0x07) {
				l2 = transportKey0.length;
			}
		}
		// 7 counts tenancyCode, terminalCode, mode, class2, the systemCode length field and
		// transportDirection; mode 0x07 adds a 2-byte key0 length field, giving 9. E.g. mode 0x07,
		// no systemCode and an 8-byte key0 give 9+0+10+8+12+8 = 47 bytes.
		if (mode!=0x07) {
			payloadSize += (7 + l0 + transportKey1.length + transportKey2.length + readSection.length + l2);
		} else {
			// 附带传送密钥0的长度字段
			payloadSize += (9 + l0 + transportKey1.length + transportKey2.length + readSection.length + l2);
		}

		byte[] payload = new byte[payloadSize];

		int i = 0;
		payload[i++] = tenancyCode;
		payload[i++] = terminalCode;
		System.arraycopy(transportKey1, 0, payload, i, transportKey1.length);
		i += transportKey1.length;
		payload[i++] = mode;
		payload[i++] = class2;
		byte[] length;
		// A null systemCode still sends its length field, encoded from 0, so the fields after it
		// keep their positions.
		if (null==systemCode) {
			length = encodeLength(0);
			System.arraycopy(length, 0, payload, i, length.length);
			i += length.length;
		} else {
			length = encodeLength(systemCode.length);
			System.arraycopy(length, 0, payload, i, length.length);
			i += length.length;
			System.arraycopy(systemCode, 0, payload, i, systemCode.length);
			i += systemCode.length;
		}
		System.arraycopy(transportKey2, 0, payload, i, transportKey2.length);
		i += transportKey2.length;
		System.arraycopy(readSection, 0, payload, i, readSection.length);
		i += readSection.length;
		payload[i++] = transportDirection;
		// In mode 0x07 with a null transportKey0 the two bytes reserved for its length are left as
		// zeros.
		if (mode==0x07) {
			// 带传送密钥0
			if (null!=transportKey0) {
				length = encodeLength(transportKey0.length);
				System.arraycopy(length, 0, payload, i, length.length);
				i += length.length;
				System.arraycopy(transportKey0, 0, payload, i, transportKey0.length);
			}
		}

		// 发送请求，模式：自定义长度
		ApduResponse response = transport.send(program, payload, 0, TransferMode.CUSTOM, wait);
		
		// Success uses endsWith as in readCardDetails, so "0" and "" also pass; the reply up to
		// the third block has the same layout as there.
		if ("00".endsWith(response.getStatus())) {
			CardDetails cardDetails = new CardDetails();
			byte[] data = response.getData();
			// 解析返回数据，创建结构体
			i = 0;
			i++; // 首字节跳过
			byte[] cardCode = new byte[10];
			System.arraycopy(data, i, cardCode, 0, cardCode.length);
			i += cardCode.length;
			cardDetails.setCardCode(Hex.toHex(cardCode).replace("F",""));
			byte[] cardLcn = new byte[20];
			System.arraycopy(data, i, cardLcn, 0, cardLcn.length);
			i += cardLcn.length;
			cardDetails.setCardLcn(Hex.toHex(cardLcn));
			byte lh = data[i++];
			byte ll = data[i++];
			int el = decodeLength(lh, ll);
			if (el > 0) {
				checkRange(data, i, el);
				byte[] cardInfo = new byte[el];
				System.arraycopy(data, i, cardInfo, 0, cardInfo.length);
				i += cardInfo.length;
				// cardInfo is stored as packed hex here, unlike readCardDetails.
				cardDetails.setCardInfo(Hex.toPackedHex(cardInfo));
			}
			lh = data[i++];
			ll = data[i++];
			el = decodeLength(lh, ll);
			if (el > 0) {
				checkRange(data, i, el);
				byte[] cardMap = new byte[el];
				System.arraycopy(data, i, cardMap, 0, cardMap.length);
				i += cardMap.length;
				cardDetails.setCardMap(Hex.toPackedHex(cardMap));
			}
			lh = data[i++];
			ll = data[i++];
			el = decodeLength(lh, ll);
			if (el>0) {
				// 设置卡缓存信息
				checkRange(data, i, el);
				byte[] cardCache = new byte[el];
				System.arraycopy(data, i, cardCache, 0, cardCache.length);
				i += cardCache.length;
				// 缓存信息转化为包式Hex
				cardDetails.setCardCache(Hex.toPackedHex(cardCache));
			}
			// Seven status bytes follow the blocks: the first four become the transport flag and
			// byte 4 picks the read mode, IC for 0x02 or 0x06 and TRACK for any other value; bytes
			// 5 and 6 are not read.
			byte[] transportStatus = new byte[7];
			System.arraycopy(data, i, transportStatus, 0, transportStatus.length);
			i += transportStatus.length;
			byte[] flag = new byte[4];
			System.arraycopy(transportStatus, 0, flag, 0, flag.length);
			cardDetails.setReadMode(ReadMode.TRACK);
			if (transportStatus[4]==0X2 || transportStatus[4]==0X6) {
				cardDetails.setReadMode(ReadMode.IC);
			}
			cardDetails.setTransportFlag(Hex.toPackedHex(flag));
			// Ten random bytes follow, then a last length-prefixed text block stored as plain hex.
			byte[] random = new byte[10];
			System.arraycopy(data, i, random, 0, random.length);
			i += random.length;
			cardDetails.setRandom(Hex.toHex(random));
			lh = data[i++];
			ll = data[i++];
			el = decodeLength(lh, ll);
			if (el>0) {
				checkRange(data, i, el);
				byte[] text = new byte[el];
				System.arraycopy(data, i, text, 0, text.length);
				i += el;
				cardDetails.setText(Hex.toHex(text));
			}
			// TODO 验证数据完整性 
			return cardDetails;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 发送设置命令
	 * @param mode 设置模式
	 * @param param 附加参数
     */
	public boolean sendSetting(byte mode, byte[] param) throws CodeException {
		byte[] program = new byte[] {(byte)0x1c, 0x01};
		byte[] payload = null;
		// The length is written inline in the same hundreds/BCD form as encodeLength; a null param
		// gives a 3-byte payload of mode and two zero bytes, which reads as a zero length.
		if (param!=null) {
			payload = new byte[3 + param.length];
			payload[0] = mode;
			payload[1] = (byte)(param.length/100);
			payload[2] = Bcd.encodeByte(param.length%100);
			System.arraycopy(param, 0, payload, 3, param.length);
		} else {
			payload = new byte[3];
			payload[0] = mode;
		}
		
		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.SHORT, 0);
		// Only the status is checked; any reply data is ignored.
		if ("00".equals(response.getStatus())) {
			// TODO 解析返回数据，创建结构体
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 设置阈值
	 * @param takingUpperLimit 上限阈值
	 * @param recycleLowerLimit 下限阈值
     */
	public boolean setThresholds(int takingUpperLimit, int recycleLowerLimit) throws CodeException {
		byte[] program = new byte[] {(byte)0xa1, 0x04};
		byte[] payload = new byte[4];
		// Each limit is sent as a big-endian 16-bit value, so only its low 16 bits survive; e.g.
		// 1000 gives 0x03 0xE8 and 70000 arrives as 4464.
		payload[0] = (byte)((takingUpperLimit>>8)&0xFF);
		payload[1] = (byte)(takingUpperLimit&0xFF);
		payload[2] = (byte)((recycleLowerLimit>>8)&0xFF);
		payload[3] = (byte)(recycleLowerLimit&0xFF);
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".endsWith(response.getStatus())) {
			// TODO 解析返回数据，创建结构体
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 自定义卡片名称
	 * @param index 卡名索引
	 * @param name 卡名(自动转换为GBK编码)
     */
	public boolean setCardName(int index, String name) throws CodeException {
		byte[] program = new byte[] {(byte)0xa1, 0x0e};
		if (null==name) {
			throw new CodeException("02");
		}
		byte[] data = null;
		try {
			// GBK encodes each Chinese character as two bytes, so a two-character name gives 4
			// data bytes and a 7-byte payload: 2 length bytes, the name, then the index byte.
			data = name.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
		}
		byte[] payload = new byte[2 + data.length + 1];
		byte[] count = encodeLength(data.length);
		payload[0] = count[0];
		payload[1] = count[1];
		System.arraycopy(data, 0, payload, 2, data.length);
		int p = 2 + data.length;
		// Only the low 8 bits of index are sent, so 256 arrives as 0.
		payload[p++] = (byte)index;
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".endsWith(response.getStatus())) {
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 卡片PIN验证
	 * @param keyAddress 验证密钥地址
	 * @param crypt 加密后的密码数据包
	 * @return 结果首字节为0时返回true
     */
	public boolean verifyPin(byte[] keyAddress, byte[] crypt) throws CodeException {
		byte[] program = new byte[] {(byte)0xc1, 0x03};
		if (null==keyAddress
				|| null==crypt) {
			throw new CodeException("02");
		}

		// The 4 covers the two length fields; e.g. a 2-byte keyAddress and a 16-byte crypt give 22
		// bytes.
		byte[] payload = new byte[4 + keyAddress.length + crypt.length];
		byte[] count = encodeLength(keyAddress.length);
		System.arraycopy(count, 0, payload, 0, count.length);
		int p = 0 + count.length;
		System.arraycopy(keyAddress, 0, payload, p, keyAddress.length);
		p += keyAddress.length;
		count = encodeLength(crypt.length);
		System.arraycopy(count, 0, payload, p, count.length);
		p += count.length;
		System.arraycopy(crypt, 0, payload, p, crypt.length);
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".equals(response.getStatus())) {
			// 解析密码认证结果
			byte[] data = response.getData();
			// A success status with a non-zero first data byte returns false rather than throwing;
			// only a status other than "00" throws.
			if (data[0]==0) {
				return true;
			}
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
		return false;
	}

	/**
	 * 更新记录
	 * @param mode 更新方式
	 * @param area 卡片区号(2字节)
	 * @param type 记录类型(2字节)
	 * @param count 记录累计次数(2字节)
	 * @param lastDate 上次记录日期(2字节)
	 * @param lastTime 上次记录时间(2字节)
     */
	public boolean updateRecord(byte[] mode, byte[] area, byte[] type, byte[] count, byte[] lastDate, byte[] lastTime) throws CodeException {
		byte[] program = new byte[] {(byte)0xc1, 0x01};
		if (null==mode
				|| null==area
				|| null==type
				|| null==count
				|| null==lastTime
				|| null==lastDate) {
			throw new CodeException("02");
		}
		// mode may be any length and gets its own 2-byte length prefix; the other five fields must
		// each be exactly 2 bytes, which is the 10 in the payload size, so a 1-byte mode gives 13
		// bytes.
		if (area.length!=2
				|| type.length!=2
				|| count.length!=2
				|| lastDate.length!=2
				|| lastTime.length!=2) {
			throw new CodeException("02");
		}

		byte[] payload = new byte[2 + mode.length + 10];
		byte[] lModeSize = encodeLength(mode.length);
		System.arraycopy(lModeSize, 0, payload, 0, lModeSize.length);
		int i = 0 + lModeSize.length;
		System.arraycopy(mode, 0, payload, i, mode.length);
		i += mode.length;
		System.arraycopy(area, 0, payload, i, area.length);
		i += area.length;
		System.arraycopy(type, 0, payload, i, type.length);
		i += type.length;
		System.arraycopy(count, 0, payload, i, count.length);
		i += count.length;
		System.arraycopy(lastDate, 0, payload, i, lastDate.length);
		i += lastDate.length;
		System.arraycopy(lastTime, 0, payload, i, lastTime.length);
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".equals(response.getStatus())) {
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 读取指定扇区密文
	 * @param keyAddress1 密钥地址1
	 * @param keyAddress0 密钥地址0
	 * @param blockAddress 块地址
	 * @param msg 随机数
	 * @return 校验标志为"00"时返回8字节结果，否则为null
     */
	public byte[] readSector(byte keyAddress1, byte keyAddress0, byte blockAddress, byte[] msg) throws CodeException {
		byte[] program = new byte[] {(byte)0x1a, 0x05};
		if (null==msg) {
			throw new CodeException("02");
		}

		// Three single-byte addresses, the msg length field and msg; e.g. an 8-byte msg gives 13
		// bytes.
		byte[] payload = new byte[3 + 2 + msg.length];
		payload[0] = keyAddress1;
		payload[1] = keyAddress0;
		payload[2] = blockAddress;
		byte[] l = encodeLength(msg.length);
		payload[3] = l[0];
		payload[4] = l[1];
		System.arraycopy(msg, 0, payload, 3 + 2, msg.length);
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".equals(response.getStatus())) {
			byte[] data = response.getData();
			int i = 0;
			byte[] flag = new byte[2];
			System.arraycopy(data, i, flag, 0, flag.length);
			i += flag.length;
			String s_flag = Hex.toPackedHex(flag);
			byte[] result = null;
			// A flag other than "00" returns null instead of throwing, so callers must test for
			// null; on success the 8 bytes right after the flag are returned.
			if ("00".equals(s_flag)) {
				// 校验成功
				result = new byte[8];
				System.arraycopy(data, i, result, 0, result.length);
			}
			return result;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 密文转化
	 * @param timeout 超时时间
	 * @param param 转化数据
     */
	public byte[] transformBlock(int timeout, byte[] param) throws CodeException {
		byte[] program = new byte[] {0x1c, 0x05};
		if (null==param) {
			throw new CodeException("02");
		}

		// The timeout argument goes into the last slot of transport.send, the one readFullDetails
		// fills with its wait value.
		byte[] payload = new byte[2 + param.length];
		byte[] l = encodeLength(param.length);
		payload[0] = l[0];
		payload[1] = l[1];
		System.arraycopy(param, 0, payload, 2, param.length);
		// 发送请求，模式：自定义长度
		ApduResponse response = transport.send(program, payload, 0, TransferMode.CUSTOM, timeout);
		if ("00".equals(response.getStatus())) {
			byte[] data = response.getData();
			l = new byte[2];
			l[0] = data[0];
			l[1] = data[1];
			// The reply starts with its own length field; checkRange throws "02" when that length
			// exceeds the bytes after it, and a zero length returns an empty array, not null as in
			// authenticate.
			int dataLength = decodeLength(l[0], l[1]);
			checkRange(data, 0 + 2, dataLength);
			byte[] result = new byte[dataLength];
			System.arraycopy(data, 0 + 2, result, 0, result.length);
			return result;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 密文计算
	 * @param param 计算数据包
     */
	public byte[] encryptBlock(byte[] param) throws CodeException {
		byte[] program = new byte[] {(byte)0xf1, (byte)0x10};

		// param has no null check here, so a null one fails at param.length with
		// NullPointerException rather than CodeException "02".
		byte[] payload = new byte[2 + param.length];
		byte[] l = encodeLength(param.length);
		payload[0] = l[0];
		payload[1] = l[1];
		System.arraycopy(param, 0, payload, 2, param.length);
		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.SHORT, 0);
		// The whole reply data is returned without any parsing.
		if ("00".endsWith(response.getStatus())) {
			byte[] data = response.getData();
			return data;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 卡片认证
	 * @param request 请求包
	 * @param msg 随机数包(4字节)
	 * @param batchOperateRecord 批量读写操作业务记录
	 * @param batchKeyRecord 批量读写KEY记录
	 * @return 结果长度为0时返回null
     */
	public byte[] authenticate(byte[] request, byte[] msg, byte[] batchOperateRecord, byte[] batchKeyRecord) throws CodeException {
		byte[] program = new byte[] {(byte)0xc1, 0x05};
		if (null==request
				|| null==msg) {
			throw new CodeException("02");
		}
		if (msg.length!=4) {
			throw new CodeException("02");
		}

		int l = 0 + 0;
		if (null!=batchOperateRecord) {
			l += batchOperateRecord.length;
		}
		if (null!=batchKeyRecord) {
			l += batchKeyRecord.length;
		}
		// 10 covers the request length field, the 4-byte msg and the two record length fields;
		// e.g. a 6-byte request with both records null gives 16 bytes.
		byte[] payload = new byte[10 + request.length + l];
		byte[] l1 = encodeLength(request.length);
		System.arraycopy(l1, 0, payload, 0, l1.length);
		int i = 0 + l1.length;
		System.arraycopy(request, 0, payload, i, request.length);
		i += request.length;
		System.arraycopy(msg, 0, payload, i, msg.length);
		i += msg.length;
		byte[] r = null;
		// A null record is still sent as a zero length field, so both record length fields are
		// always present after msg.
		if (null!=batchOperateRecord) {
			r = encodeLength(batchOperateRecord.length);
			System.arraycopy(r, 0, payload, i, r.length);
			i += r.length;
			System.arraycopy(batchOperateRecord, 0, payload, i, batchOperateRecord.length);
			i += batchOperateRecord.length;
		} else {
			// 传空值
			r = encodeLength(0);
			System.arraycopy(r, 0, payload, i, r.length);
			i += r.length;
		}
		if (null!=batchKeyRecord) {
			r = encodeLength(batchKeyRecord.length);
			System.arraycopy(r, 0, payload, i, r.length);
			i += r.length;
			System.arraycopy(batchKeyRecord, 0, payload, i, batchKeyRecord.length);
			i += batchKeyRecord.length;
		} else {
			// 传空值
			r = encodeLength(0);
			System.arraycopy(r, 0, payload, i, r.length);
			i += r.length;
		}
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".equals(response.getStatus())) {
			byte[] data = response.getData();
			// A zero reply length returns null; a positive one is bounds-checked and copied out.
			l = decodeLength(data[0], data[1]);
			byte[] result = null;
			if (l>0) {
				checkRange(data, 0 + 2, l);
				result = new byte[l];
				System.arraycopy(data, 0 + 2, result, 0, result.length);
			}
			return result;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 帧交换
	 * @param cmd 发送命令字
	 * @param frame 发送命令包
	 * @param keyAddress 密钥地址(可为空)
	 * @param rand 随机数(可为空)
	 * @param blockAddress 块地址
     */
	public byte[] exchangeFrame(byte[] cmd, byte[] frame, byte[] keyAddress, byte[] rand, byte[] blockAddress) throws CodeException {
		// cmd, frame and blockAddress are used without a null check and must be non-null; the 10
		// covers the five 2-byte length fields, so cmd 1, frame 5, blockAddress 1 and both
		// optional fields null give 17 bytes.
		byte[] program = new byte[] {(byte)0xf1, 0x11};
		// 五个字段各带2字节长度
		int lInit = cmd.length + 10 + frame.length + blockAddress.length;
		if (null!=keyAddress) {
			lInit += keyAddress.length;
		}
		if (null!=rand) {
			lInit += rand.length;
		}
		byte[] payload = new byte[lInit];
		byte[] length = encodeLength(cmd.length);
		payload[0] = length[0];
		payload[1] = length[1];
		System.arraycopy(cmd, 0, payload, 2, cmd.length);
		int i = 0 + 2 + cmd.length;
		length = encodeLength(frame.length);
		payload[i++] = length[0];
		payload[i++] = length[1];
		System.arraycopy(frame, 0, payload, i, frame.length);
		i += frame.length;
		if (null!=keyAddress) {
			// 填入内容
			length = encodeLength(keyAddress.length);
			payload[i++] = length[0];
			payload[i++] = length[1];
			System.arraycopy(keyAddress, 0, payload, i, keyAddress.length);
			i += keyAddress.length;
		} else {
			// 传空值
			payload[i++] = 0;
			payload[i++] = 0;
		}
		if (null!=rand) {
			// 填入内容
			length = encodeLength(rand.length);
			payload[i++] = length[0];
			payload[i++] = length[1];
			System.arraycopy(rand, 0, payload, i, rand.length);
			i += rand.length;
		} else {
			// 传空值
			payload[i++] = 0;
			payload[i++] = 0;
		}
		length = encodeLength(blockAddress.length);
		payload[i++] = length[0];
		payload[i++] = length[1];
		System.arraycopy(blockAddress, 0, payload, i, blockAddress.length);
		i += blockAddress.length;

		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.SHORT, 0);
		if ("00".endsWith(response.getStatus())) {
			byte[] data = response.getData();
			return data;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 读取卡片配置概要信息
     */
	public CardProfile readCardProfile() throws CodeException {
		// No payload is sent; the reply is read at fixed offsets: 12-byte model name, 1-byte type
		// code, 16-byte vendor name, 10-byte serial number, 1 status byte and 16-byte product
		// name, then length-prefixed remark and description, 2-byte hardware and firmware
		// versions, and length-prefixed extra info and extra data.
		byte[] program = new byte[] {(byte)0xf1, 0x01};
		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, null, 0, TransferMode.SHORT, 0);
		if ("00".endsWith(response.getStatus())) {
			CardProfile cp = new CardProfile();
			byte[] data = response.getData();
			int i = 0;
			byte[] b10 = new byte[12];
			System.arraycopy(data, i, b10, 0, b10.length);
			i += b10.length;
			// The three name fields are cut at their first zero byte; a name filling its whole
			// field with no zero byte becomes empty, as truncateAtZero returns.
			b10 = truncateAtZero(b10);
			cp.setModelName(Hex.toPackedHex(b10));
			byte[] b1 = new byte[1];
			b1[0] = data[i++];
			cp.setTypeCode(Hex.toHex(b1));
			b10 = new byte[16];
			System.arraycopy(data, i, b10, 0, b10.length);
			i += b10.length;
			b10 = truncateAtZero(b10);
			cp.setVendorName(Hex.toPackedHex(b10));
			b10 = new byte[10];
			System.arraycopy(data, i, b10, 0, b10.length);
			i += b10.length;
			cp.setSerialNumber(Hex.toHex(b10));
			cp.setStatus(data[i++]);
			b10 = new byte[16];
			System.arraycopy(data, i, b10, 0, b10.length);
			i += b10.length;
			b10 = truncateAtZero(b10);
			cp.setProductName(Hex.toPackedHex(b10));
			byte[] b2 = new byte[2];
			b2[0] = data[i++];
			b2[1] = data[i++];
			// These length fields are parsed inline the same way decodeLength does, so the same
			// decimal-digit rule applies.
			int l = Integer.valueOf(Hex.toHex(b2));
			if (l > 0) {
				checkRange(data, i, l);
				b10 = new byte[l];
				System.arraycopy(data, i, b10, 0, b10.length);
				i += b10.length;
				cp.setRemark(Hex.toPackedHex(b10));
			}
			b2 = new byte[2];
			b2[0] = data[i++];
			b2[1] = data[i++];
			l = Integer.valueOf(Hex.toHex(b2));
			if (l > 0) {
				checkRange(data, i, l);
				b10 = new byte[l];
				System.arraycopy(data, i, b10, 0, b10.length);
				i += b10.length;
				cp.setDescription(Hex.toPackedHex(b10));
			}
			b2 = new byte[2];
			System.arraycopy(data, i, b2, 0, b2.length);
			i += b2.length;
			cp.setHardwareVersion(Hex.toHex(b2));
			b2 = new byte[2];
			System.arraycopy(data, i, b2, 0, b2.length);
			i += b2.length;
			cp.setFirmwareVersion(Hex.toHex(b2));
			b2 = new byte[2];
			b2[0] = data[i++];
			b2[1] = data[i++];
			l = Integer.valueOf(Hex.toHex(b2));
			if (l > 0) {
				checkRange(data, i, l);
				b10 = new byte[l];
				System.arraycopy(data, i, b10, 0, b10.length);
				i += b10.length;
				cp.setExtraInfo(Hex.toPackedHex(b10));
			}
			b2 = new byte[2];
			b2[0] = data[i++];
			b2[1] = data[i++];
			l = Integer.valueOf(Hex.toHex(b2));
			if (l > 0) {
				checkRange(data, i, l);
				b10 = new byte[l];
				System.arraycopy(data, i, b10, 0, b10.length);
				i += b10.length;
				// Extra data is the only length-prefixed field kept as plain hex; the others use
				// packed hex.
				cp.setExtraData(Hex.toHex(b10));
			}
			return cp;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 设置
	 * @param mode 设置模式 
	 * @param param 附加参数
     */
	public boolean configure(byte mode, byte[] param) throws CodeException {
		// The payload rules match sendSetting, including the inline length and the 3-byte form for
		// a null param; only the command code differs.
		byte[] program = new byte[] {(byte)0x1c, 0x02};
		byte[] payload = null;
		if (param!=null) {
			payload = new byte[3 + param.length];
			payload[0] = mode;
			payload[1] = (byte)(param.length/100);
			payload[2] = Bcd.encodeByte(param.length%100);
			System.arraycopy(param, 0, payload, 3, param.length);
		} else {
			payload = new byte[3];
			payload[0] = mode;
		}
		
		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.SHORT, 0);
		if ("00".equals(response.getStatus())) {
			// TODO 解析返回数据，创建结构体
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 写入应用密钥(四项合计8字节)
	 * @param app_sys_code 系统编码
	 * @param app_tenancy_code 租户号
	 * @param personal_code 机密码
	 * @param backup 备用
     */
	public boolean writeKeys(byte[] app_sys_code, byte[] app_tenancy_code, byte[] personal_code, byte[] backup) throws CodeException {
		byte[] program = new byte[] {(byte)0x1d, 0x01};
		if (null==app_sys_code
				|| null==app_tenancy_code
				|| null==personal_code
				|| null==backup) {
			throw new CodeException("02");
		}

		// The payload is fixed at 8 bytes and the four arrays are copied back to back, so their
		// lengths must sum to at most 8: fewer leaves trailing zero bytes, more makes arraycopy
		// throw ArrayIndexOutOfBoundsException.
		byte[] payload = new byte[8];
		System.arraycopy(app_sys_code, 0, payload, 0, app_sys_code.length);
		int i = 0 + app_sys_code.length;
		System.arraycopy(app_tenancy_code, 0, payload, i, app_tenancy_code.length);
		i += app_tenancy_code.length;
		System.arraycopy(personal_code, 0, payload, i, personal_code.length);
		i += personal_code.length;
		System.arraycopy(backup, 0, payload, i, backup.length);

		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.SHORT, 0);
		if ("00".endsWith(response.getStatus())) {
			// TODO 解析返回数据，创建结构体
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 读取卡片数据
	 * @param blockAddress 块地址
	 * @param length 长度
	 * @param msg 数据
	 * @param type 类型
	 * @return 结果标志为"00"时返回8字节结果，否则为null
     */
	public byte[] readData(byte blockAddress, byte length, byte[] msg, byte type) throws CodeException {
		byte[] program = new byte[] {(byte)0x1a, 0x02};
		if (null==msg) {
			throw new CodeException("02");
		}
		// Two single bytes, the msg length field, msg and the type byte; e.g. a 4-byte msg gives 9
		// bytes.
		byte[] payload = new byte[2 + 2 + msg.length + 1];
		int i = 0;
		payload[i++] = blockAddress;
		payload[i++] = length;
		byte[] l = encodeLength(msg.length);
		payload[i++] = l[0];
		payload[i++] = l[1];
		System.arraycopy(msg, 0, payload, i, msg.length);
		i += msg.length;
		payload[i++] = type;
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".equals(response.getStatus())) {
			byte[] data = response.getData();
			i = 0;
			byte[] rt = new byte[2];
			System.arraycopy(data, i, rt, 0, rt.length);
			i += rt.length;
			byte[] result = null;
			// As in readSector, a flag other than "00" returns null and success returns the 8
			// bytes after the flag.
			if ("00".equals(Hex.toPackedHex(rt))) {
				result = new byte[8];
				System.arraycopy(data, i, result, 0, result.length);
			}
			return result;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 透传加密计算
	 * @param blockAddress 块地址
     */
	public byte[] readBlock(byte[] blockAddress) throws CodeException {
		byte[] program = new byte[] {0x1c, 0x06};
		if (null==blockAddress) {
			throw new CodeException("02");
		}

		// Framing matches transformBlock, but the frame is long and the last argument is 0; the
		// reply is unwrapped the same way, with an empty array for a zero length.
		byte[] payload = new byte[2 + blockAddress.length];
		byte[] l = encodeLength(blockAddress.length);
		payload[0] = l[0];
		payload[1] = l[1];
		System.arraycopy(blockAddress, 0, payload, 2, blockAddress.length);
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, payload, 0, TransferMode.LONG, 0);
		if ("00".equals(response.getStatus())) {
			byte[] data = response.getData();
			l = new byte[2];
			l[0] = data[0];
			l[1] = data[1];
			int dataLength = decodeLength(l[0], l[1]);
			checkRange(data, 0 + 2, dataLength);
			byte[] result = new byte[dataLength];
			System.arraycopy(data, 0 + 2, result, 0, result.length);
			return result;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 重置硬件
     */
	public boolean resetDevice() throws CodeException {
		byte[] program = new byte[] {(byte)0x1c, 0x07};
		// 发送请求，模式：短帧
		ApduResponse response = transport.send(program, null, 0, TransferMode.SHORT, 0);
		// No payload is sent and any reply data is ignored.
		if ("00".equals(response.getStatus())) {
			// TODO 解析返回数据，创建结构体
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 复位传输后上电
     */
	public boolean powerOn() throws CodeException {
		// The transport is reset first and the 300 ms pause runs before the power-on command; an
		// interrupt only shortens the pause, the interrupt flag is not set again, and the command
		// is still sent.
		transport.reset();
		try {
			// 延时 300 毫秒
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		byte[] program = new byte[] {(byte)0x1d, 0x08};
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, null, 0, TransferMode.LONG, 0);
		if ("00".endsWith(response.getStatus())) {
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}

	/**
	 * 激活
     */
	public boolean activate() throws CodeException {
		// No payload is sent; success uses the endsWith test, so "0" and "" statuses count as
		// success too.
		byte[] program = new byte[] {(byte)0xa1, 0x01};
		// 发送请求，模式：长帧
		ApduResponse response = transport.send(program, null, 0, TransferMode.LONG, 0);
		if ("00".endsWith(response.getStatus())) {
			return true;
		} else {
			// 返回其他错误
			throw new CodeException(response.getStatus());
		}
	}
	
}
