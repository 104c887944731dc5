/*
 * Builds request packets for the card-reader protocol and wraps raw reply bytes back into response
 * objects. Every builder creates a fresh BasicRequestPacket and sets CLA 0xFF. The INS byte picks
 * a group of functions, and P1 and P2 pick the operation within that group. Payloads take one of
 * three forms: raw caller bytes, a single BERTLV serialised with toBERTLVByteArray, or a list of
 * BERTLV elements (often from a model's toTLVs) joined by TlvUtils.makeTlvHex. The class holds no
 * fields, so builders share no state and can be called in any order. unpacketCmd handles the
 * opposite direction by feeding reply bytes to BasicResponsePacket.fromBytes.
 */
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.BasicReaderListeners.WaitCardType;
import com.landicorp.mpos.reader.model.BasicRequestPacket;
import com.landicorp.mpos.reader.model.BasicResponsePacket;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.M1CardAuthModel;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCandidateAID;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeleteAIDParameter;
import com.landicorp.mpos.reader.model.MPosDeletePublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosException;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosScreenLine;
import com.landicorp.mpos.reader.model.AlignPosition;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * INS groups used below: 0x00 device and terminal settings, 0x01 card detection, 0x02 IC card
 * power, 0x03 card APDU pass-through, 0x04 screen and backlight, 0x05 display, 0x09 keypad input,
 * 0x0A beep, LED and battery, 0x0B printer, 0x0F reversal storage, 0x10 M1 card, 0x11 signing,
 * 0x81 EMV and AID/key tables, 0x8A keys, PIN, MAC and ciphers, 0x8B key-management handshakes,
 * 0x8C certificates and key pairs, 0x8D QR code. Inside a group the operation is told apart only
 * by P1/P2 and by which tags the payload carries, so two builders with the same header must not be
 * merged by payload alone.
 */
public class BasicPacker {
    

	/**
	 * The string goes into FF36 through getBytes() with no charset argument, so its bytes depend
	 * on the platform default encoding. FF06 holds the one-byte image size. P1 0x01 is what
	 * separates this from LoadQrCodePublicKeyListenerCMD, which uses the same INS 0x8D with P1
	 * 0x00. Neither QR builder calls setLe.
	 */
	public AbstractPacket CreateQrCodeImageListenerCMD(String qrCodeString,
			byte qrCodeImageSize) {

		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8D);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);

		BERTLV tlv1 = new BERTLV("FF36", qrCodeString.getBytes());// 二维码信息值

		BERTLV tlv2 = new BERTLV("FF06", new byte[] { qrCodeImageSize });// 生成的二维码图片大小

		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		tlvs.add(tlv1);
		tlvs.add(tlv2);
		p.setData(TlvUtils.makeTlvHex(tlvs));
		return p;
	}

	/**
	 * The key is sent as one FF78 element serialised straight from the BERTLV, not through
	 * makeTlvHex, because there is only one element to encode.
	 */
	public AbstractPacket LoadQrCodePublicKeyListenerCMD(byte[] publicKey) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8D);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		BERTLV tlv1 = new BERTLV("FF78", publicKey);
		p.setData(tlv1.toBERTLVByteArray());
		return p;
	}

	/**
	 * 组装写入设备公私钥证书集的APDU命令
	 * 
	 * @param pinBlock
	 *            ：验证密码字节
	 * @param userData
	 *            ：公私钥证书集字节组
	 * @return
	 */
	public AbstractPacket packLoadX509CertCmd(byte pinBlock, byte[] userData) {
		// The one-byte verification value goes into FF46 ahead of the certificate bundle in FF47.
		// packReadX509PinCmd sends the same FF46 alone under P1 0x01, so the two builders differ
		// only in P1 and in the presence of FF47.
		ArrayList<BERTLV> btlvs = new ArrayList<BERTLV>();
		byte[] indexByteArray = { pinBlock };

		btlvs.add(new BERTLV("FF46", indexByteArray));
		btlvs.add(new BERTLV("FF47", userData));

		byte[] data = TlvUtils.makeTlvHex(btlvs);

		BasicRequestPacket requestPacket = new BasicRequestPacket();
		requestPacket.setCla((byte) 0xFF);
		requestPacket.setIns((byte) 0x8C);
		requestPacket.setP1((byte) 0x00);
		requestPacket.setP2((byte) 0x00);
		requestPacket.setData(data);
		requestPacket.setLe((byte) 0x00);
		return requestPacket;
	}

	/**
	 * 组装获取公私钥证书集的APDU命令
	 * 
	 * @param pinBlock
	 *            ：验证密码字节
	 * @return
	 */
	public AbstractPacket packReadX509PinCmd(byte pinBlock) {
		ArrayList<BERTLV> btlvs = new ArrayList<BERTLV>();

		byte[] indexByteArray = { pinBlock };
		btlvs.add(new BERTLV("FF46", indexByteArray));

		byte[] data = TlvUtils.makeTlvHex(btlvs);

		BasicRequestPacket requestPacket = new BasicRequestPacket();
		requestPacket.setCla((byte) 0xFF);
		requestPacket.setIns((byte) 0x8C);
		requestPacket.setP1((byte) 0x01);
		requestPacket.setP2((byte) 0x00);
		requestPacket.setData(data);
		requestPacket.setLe((byte) 0x00);
		return requestPacket;
	}

	/**
	 * 组装添加公钥APDU命令
	 * 
	 * @param startParameter
	 *            :添加公钥参数类
	 * @return
	 */
	public AbstractPacket packetADDPublicKeyCmd(
			MPosAddPublicKeyParameter startParameter) {
		// This overload serialises the parameter's own TLV list. The byte[] overload below sends
		// the identical header but passes its bytes through unchanged, so it is up to the caller
		// to make those bytes an already-encoded TLV body.
		BasicRequestPacket packet = new BasicRequestPacket();
		packet.setCla((byte) 0xFF);
		packet.setIns((byte) 0x81);
		packet.setP1((byte) 0x02);
		packet.setP2((byte) 0x00);
		packet.setData(TlvUtils.makeTlvHex(startParameter.toTLVs()));
		packet.setLe((byte) 0x00);
		return packet;
	}

	/**
	 * 组装添加公钥APDU命令
	 * 
	 * @param realData
	 *            :正式文件（由分捆包模块封装）
	 * @return
	 */
	public AbstractPacket packetADDPublicKeyCmd(byte[] realData) {
		BasicRequestPacket packet = new BasicRequestPacket();
		packet.setCla((byte) 0xFF);
		packet.setIns((byte) 0x81);
		packet.setP1((byte) 0x02);
		packet.setP2((byte) 0x00);
		packet.setData(realData);
		packet.setLe((byte) 0x00);
		return packet;
	}

	/**
	 * Within INS 0x8B, P1 0x00 queries key info, 0x01 fetches terminal authentication data, 0x02
	 * dispatches server authentication data, 0x03 is this request and 0x04 updates the master key.
	 * Only P1 0x02 and 0x04 carry a payload, and both pass it through raw.
	 */
	public AbstractPacket packetAcquireKeyLoadRequestDataCMD() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8B);
		p.setP1((byte) 0x03);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取终端认证器命令
	 * 
	 * @return
	 */
	public AbstractPacket packetAcquireTerminalAuthenticationDataCMD() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8B);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装激活M1卡CMD
	 * 
	 * @return
	 */
	public AbstractPacket packetActiveM1CardCMD() {
		// INS 0x10 covers the M1 card. P1 0x00 activates, 0x01 authenticates, 0x02 reads, 0x03
		// writes, 0x04 and 0x05 run the add and subtract value commands, 0x06 copies and 0x07
		// powers down. Only activate and power-down send no data.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * 组装APDU，添加AID
	 * 
	 * @param mPosAID
	 * @return
	 */
	public AbstractPacket packetAddAIDCmd(MPosAID mPosAID) {
		// The AID model is serialised through its toTLVs list. The byte[] overload below sends the
		// same P1 0x00 header with caller bytes passed through unchanged.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(mPosAID.toTLVs()));
		p.setLe((byte) 0X00);
		return p;
	}

	/**
	 * 组装APDU，添加AID
	 * 
	 * @param realData
	 *            正式参数bertlv文件(由分捆包模块转化)
	 * @return
	 */
	public AbstractPacket packetAddAIDCmd(byte[] realData) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(realData);
		p.setLe((byte) 0X00);
		return p;
	}

	/**
	 * llLength is masked to a single byte, so 300 is sent as 0x2C and only values 0–255 survive
	 * intact. The data bytes follow in FF39. packetSubW1CardCMD builds exactly the same FF37/FF39
	 * pair, and only P1 (0x04 here, 0x05 there) tells the two apart.
	 */
	public AbstractPacket packetAddW1CardCMD(int llLength, byte[] cmdIsoData) {

		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x04);

		ArrayList<BERTLV> data = new ArrayList<BERTLV>();
		byte[] isoLenData = new byte[1];
		isoLenData[0] = (byte) (llLength & 0xFF);

		BERTLV tlv1 = new BERTLV("FF37", isoLenData);// m1卡隔离数据长度
		BERTLV tlv2 = new BERTLV("FF39", cmdIsoData);// 隔离数据字节组

		data.add(tlv1);
		data.add(tlv2);
		p.setData(TlvUtils.makeTlvHex(data));

		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * 组装认证M1卡APDU
	 * 
	 * @param m1CardAuthModel
	 *            M1卡认证指令参数
	 * @return
	 */
	public AbstractPacket packetAuthM1CardCMD(M1CardAuthModel m1CardAuthModel) {
		// Card key and key type arrive as hex strings and are converted with ByteUtils.hex2byte.
		// The sector number is masked to one byte. The element order is FF34 key, FF35 sector,
		// FF36 key type.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x01);

		ArrayList<BERTLV> data = new ArrayList<BERTLV>();

		BERTLV tlv1 = new BERTLV("FF34",
				ByteUtils.hex2byte(m1CardAuthModel.getCardCrypt()));// m1卡密钥
		byte[] sectionNoData = new byte[1];
		sectionNoData[0] = (byte) (m1CardAuthModel.getSectorNo() & 0xff);// 扇区号

		BERTLV tlv2 = new BERTLV("FF35", sectionNoData);
		BERTLV tlv3 = new BERTLV("FF36",
				ByteUtils.hex2byte(m1CardAuthModel.getCyptType()));// m1卡密钥类型

		data.add(tlv1);
		data.add(tlv2);
		data.add(tlv3);
		p.setData(TlvUtils.makeTlvHex(data));

		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * 组装关背光APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetBackLightOffCmd() {
		// INS 0x04 with P1 0x00 uses P2 to select the screen action: 0x00 clears and turns the
		// backlight off, 0x01 sets the level (one data byte), 0x02 turns the backlight off, 0x03
		// turns it on and 0x04 clears only.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x04);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x02);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装开背光APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetBackLightOnCmd() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x04);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x03);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * APDU Beep command.
	 * 
	 * @param msec
	 *            时长 毫秒
	 */
	public AbstractPacket packetBeepCmd(int msec) {

		// Duration is split big-endian into two bytes. For example, 1000 ms gives h = 3 and l =
		// 232, sent as 03 E8. Anything at or above 65536 loses its upper bits in the byte cast,
		// and a negative value gives a negative remainder, so only 0–65535 maps cleanly.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0A);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);

		int h = msec / 256;
		int l = msec % 256;
		p.setData(new byte[] { (byte) h, (byte) l });
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装判断IC卡是否存在APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetCheckICCardOn() {
		// INS 0x01 P1 selects the card-slot action: 0x00 checks for an IC card, 0x01 waits for a
		// card (packetWaitingCard) and 0x02 waits for a contactless card to be removed
		// (packetWaitingCardUnplug).
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x01);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装APDU，清空AID
	 * 
	 * @return
	 */
	public AbstractPacket packetClearAidCmd() {
		// INS 0x81 P1 map: 0x00 add AID, 0x01 clear AID, 0x02 add public key, 0x03 delete public
		// key, 0x04 clear public keys, 0x05 set TLV parameters, 0x07 configure DOL, 0x08 read DOL,
		// 0x09 delete AID, 0x10 start EMV, 0x11 final select, 0x12 process, 0x13 continue after
		// cardholder check, 0x14 complete, 0x15 stop, 0x20 qPBOC start. packetOfflineFlow lets the
		// caller choose P1 freely.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0X00);
		return p;
	}

	/**
	 * 组装APDU，清空公钥
	 * 
	 * @param publicKeyType
	 *            公钥类型
	 * @return
	 */
	public AbstractPacket packetClearPubKeyCmd(byte publicKeyType) {
		// The key type is a single byte wrapped in FF57 and serialised directly from that one
		// BERTLV.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x04);
		p.setP2((byte) 0x00);
		BERTLV tlv = new BERTLV("FF57", new byte[] { publicKeyType });
		p.setData(tlv.toBERTLVByteArray());
		p.setLe((byte) 0X00);

		return p;
	}

	/**
	 * INS 0x0F P1 selects the reversal-store action: 0x00 reads, 0x01 writes (the payload is
	 * wrapped in FF5E) and 0x02 clears.
	 */
	public AbstractPacket packetClearReversalCmd() {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0F);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装清屏并关背光APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetClearScreenAndBackLightOff() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x04);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装清屏APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetClsCmd() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x04);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x04);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装配置dol值APDU
	 * 
	 * @param value
	 *            DOLType DOL类型
	 * @return
	 */
	public AbstractPacket packetConfigDOL(DOLType value, List<String> dols) {
		// The DOL entries are hex strings joined before any conversion. For example, type T with
		// ["9F02","9F03"] sends FF55 {T} and then FF56 {02 9F 02 9F 03}: a count byte followed by
		// the joined entry bytes.
		StringBuilder dol = new StringBuilder();
		for (int i = 0; i < dols.size(); i++) {
			dol .append( dols.get(i));
		}

		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x07);
		p.setP2((byte) 0x00);
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		tlvs.add(new BERTLV("FF55", new byte[] { value.value() }));// DOL类型
		byte[] dolsLen = new byte[1];
		// The count is the number of list entries, not a byte length, and it is masked to one
		// byte, so 256 entries would be sent as 0.
		dolsLen[0] = (byte) (dols.size() & 0xFF);
		// Because conversion runs on the joined string, byte boundaries come from the whole
		// concatenation and not from each entry separately.
		byte[] dolsData = StringUtil.hexStringToBytes(dol .toString());
		byte[] dolsDataFinally = new byte[dolsLen.length + dolsData.length];
		// 获取字节流，就是DOL的个数+各个DOL的值
		System.arraycopy(dolsLen, 0, dolsDataFinally, 0, dolsLen.length);// dolslen,dol
		System.arraycopy(dolsData, 0, dolsDataFinally, dolsLen.length,
				dolsData.length);
		tlvs.add(new BERTLV("FF56", dolsDataFinally));
		p.setData(TlvUtils.makeTlvHex(tlvs));

		p.setLe((byte) 0X00);

		return p;
	}

	/**
	 * 组装控制led指示灯的apdu指令集
	 * 
	 * @param lEDFlag
	 *            ledflag:1:开灯;0：关灯
	 * @return
	 */
	public AbstractPacket packetControlLightCmd(int lEDFlag) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0A);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);
		byte[] beanData = new byte[1];
		// Flag 1 sends 0xF1 and flag 0 sends 0x01. Any other value leaves the freshly allocated
		// byte at 0x00, which is a third distinct value on the wire.
		if (lEDFlag == 1) {
			beanData[0] = (byte) 0xF1;
		} else if (lEDFlag == 0) {
			beanData[0] = (byte) 0x01;
		}
		p.setData(beanData);
		p.setLe((byte) 0X00);
		return p;
	}

	/**
	 * Both indexes are masked to one byte. The source goes in FF37, the same tag the read, write,
	 * add and subtract builders use for their index or length. The destination goes in DF4A.
	 */
	public AbstractPacket packetCopyW1CardCMD(int orgIndex, int purposeIndex) {

		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x06);

		ArrayList<BERTLV> data = new ArrayList<BERTLV>();

		byte[] orgIndexBytes = new byte[1];
		orgIndexBytes[0] = (byte) (orgIndex & 0XFF);

		byte[] purposeIndexBytes = new byte[1];
		purposeIndexBytes[0] = (byte) (purposeIndex & 0XFF);

		BERTLV t1 = new BERTLV("FF37", orgIndexBytes);// 原始隔离数据长度
		BERTLV t2 = new BERTLV("DF4A", purposeIndexBytes);// 目的隔离数据长度

		data.add(t1);
		data.add(t2);
		p.setData(TlvUtils.makeTlvHex(data));

		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * 组装生成pos密钥对的apdu指令
	 * 
	 * @return
	 */
	public AbstractPacket packetCreateKeyPairCMD() {
		// INS 0x8C P1 0x02 with P2 0x00 and no data. packetUpdateMasterKey128CMD uses the same INS
		// and P1 but sets P2 0x01 and adds a TLV body.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8C);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0X00);
		return p;
	}

	/**
	 * Only the AID bytes are sent, in a single 9F06 element. The MPosDeleteAIDParameter overload
	 * builds the byte-identical packet from a different source object.
	 */
	public AbstractPacket packetDeleteAid(MPosAID mPosAID) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x09);
		p.setP2((byte) 0x00);
		BERTLV tlv = new BERTLV("9F06", mPosAID.getAid());
		p.setData(tlv.toBERTLVByteArray());
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装APDU，删除AID
	 * 
	 * @param deleteAIDParameter
	 *            删除AID的数据
	 * @return
	 */
	public AbstractPacket packetDeleteAid(
			MPosDeleteAIDParameter deleteAIDParameter) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x09);
		p.setP2((byte) 0x00);
		BERTLV tlv = new BERTLV("9F06", deleteAIDParameter.getAid());
		p.setData(tlv.toBERTLVByteArray());
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装APDU，删除公钥
	 * 
	 * @param deletePublicKeyParameter
	 *            删除公钥数据
	 * @return
	 */
	public AbstractPacket packetDeletePubKeyCmd(
			MPosDeletePublicKeyParameter deletePublicKeyParameter) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x03);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(deletePublicKeyParameter.toTLVs()));
		p.setLe((byte) 0X00);
		return p;
	}

	/**
	 * 组装发送服务器返回的认证数据的APDU数据
	 * 
	 * @return apdu指令
	 */
	public AbstractPacket packetDispatchServerAuthenticationDataCMD(
			byte[] binByte) {
		// The server's reply bytes pass through untouched as the body. The request from
		// packetAcquireTerminalAuthenticationDataCMD (P1 0x01) is meant to precede this, with the
		// same INS 0x8B.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8B);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		p.setData(binByte);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * APDU Display command. if distType not press, display and finish; or
	 * display and get keyValue.
	 * 
	 * @param page
	 *            显示第几页：（1 – 3）只能是0、1、2、3
	 * @param line
	 *            显示第几行，范围从0-8
	 * @param string
	 *            显示内容
	 * @param isClean
	 *            是否清屏
	 * @param isDotted
	 *            是否显示虚线
	 * @return
	 */
	public AbstractPacket packetDisplayCmd(int page, int line, String string,
			boolean isClean, int isDotted) throws MPosException {

		ArrayList<BERTLV> bertlvs = new ArrayList<BERTLV>();
		byte[] str;
		try {
			// 获取命令
			str = new byte[2 + string.getBytes(BasicReader.getCharset()).length];
			str[0] = (byte) page;// 显示第几页
			str[1] = (byte) line;// 显示第几行
			System.arraycopy(string.getBytes(BasicReader.getCharset()), 0, str,
					2, string.getBytes(BasicReader.getCharset()).length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new MPosException(1);
		}
		bertlvs.add(new BERTLV("FF13", str));// 显示内容
		// FF17 is 01 when the screen should be cleared and 00 otherwise. FF16 is isDotted cast to
		// one byte, so only its low 8 bits are sent.
		bertlvs.add(new BERTLV("FF17", isClean ? new byte[] { (byte) 0x01 }
				: new byte[] { (byte) 0x00 }));// 是否清屏，可选
		bertlvs.add(new BERTLV("FF16", new byte[] { (byte) isDotted }));// 是否显示虚线，默认为0

		byte[] data = TlvUtils.makeTlvHex(bertlvs);
		// 获取命令
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x05);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(data);
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * APDU display formatted lines command.
	 *
	 * @param lines
	 *            显示行的成员
	 * @param isClean
	 *            是否清屏
	 * @param isDotted
	 *            是否显示虚线
	 * @return
	 */
	public AbstractPacket packetDisplayFormattedLines(ArrayList<MPosScreenLine> lines,
			boolean isClean, int isDotted) throws MPosException {

		// Each screen line contributes its own toBytesArray, concatenated in list order into one
		// FF15 value. An empty list sends FF15 with no value bytes.
		ArrayList<BERTLV> bertlvs = new ArrayList<BERTLV>();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (MPosScreenLine screenLine : lines) {
			try {
				out.write(screenLine.toBytesArray());
			} catch (IOException e) {
				e.printStackTrace();
				throw new MPosException(1);
			}
		}
		bertlvs.add(new BERTLV("FF15", out.toByteArray()));
		bertlvs.add(new BERTLV("FF17", isClean ? new byte[] { (byte) 0x01 }
				: new byte[] { (byte) 0x00 }));// 是否清屏，可选
		bertlvs.add(new BERTLV("FF16", new byte[] { (byte) isDotted }));// 是否显示虚线，默认为0

		byte[] data = TlvUtils.makeTlvHex(bertlvs);
		// 获取命令
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x05);
		p.setP1((byte) 0x00);
		// P2 0x02 marks the formatted-lines form. packetDisplayCmd uses the same INS 0x05 with P2
		// 0x00 and carries its text in FF13 instead of FF15, while FF17 and FF16 keep the same
		// meaning in both.
		p.setP2((byte) 0x02);
		p.setData(data);
		p.setLe((byte) 0x00);
		return p;
	}

	public AbstractPacket packetEMVComplete(MPosPBOCOnlineData emvOnlineData) {

		// This is the only fixed EMV-group header here with P2 0x01. The online result's TLVs
		// travel in the body.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x14);
		p.setP2((byte) 0x01);

		byte[] data = TlvUtils.makeTlvHex(emvOnlineData.toTLVs());
		p.setData(data);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装持卡人验证结果APDU,用于通知内核持卡人验证结果
	 * 
	 * @param validResult
	 *            持卡人验证结果
	 * @return
	 */
	public AbstractPacket packetEMVContinueTradeCmd(
			MPosCardHolderValidResult validResult) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x13);
		p.setP2((byte) 0x00);
		byte[] data = TlvUtils.makeTlvHex(validResult.toTLVs());
		p.setData(data);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装启动EMV流程，进行交易处理APDU
	 * 
	 * @param startParameter
	 *            :EMV启动参数类
	 * @return
	 */
	public AbstractPacket packetEMVProcessCmd(List<BERTLV> startParameter) {
		// The header alone selects this operation. The body is explicitly null.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x12);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * Unlike most builders, this one never calls setData, so the body is whatever
	 * BasicRequestPacket holds by default.
	 */
	public AbstractPacket packetEMVStop() {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x15);
		p.setP2((byte) 0x00);
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装获取pin加密数据的APDU指令
	 * 
	 * @param encryptPinData
	 *            :pin加密需要的数据
	 * @return
	 */
	public AbstractPacket packetEnctyptPinCMD(EncryptPinData encryptPinData) {
		// INS 0x8A P1 0x09. The body is the TLV list produced by the EncryptPinData model.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x09);
		p.setData(TlvUtils.makeTlvHex(encryptPinData.toTLVs()));
		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * 组装查询候选应用完毕APDU(非接交易)
	 * 
	 * @return
	 */
	public AbstractPacket packetFinalSelectCmd(MPosCandidateAID ca) {
		// The chosen candidate application is passed as its TLV list under P1 0x11.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x11);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(ca.toTLVs()));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装DOL管理APDU
	 * 
	 * @param type
	 *            DOL类型
	 * @return
	 */
	public AbstractPacket packetGetDOLPacket(DOLType type) {
		// Sends only the DOL type in FF55, the same tag packetConfigDOL uses. P1 0x08 reads and P1
		// 0x07 writes.
		BasicRequestPacket packet = new BasicRequestPacket();
		packet.setCla((byte) 0xFF);
		packet.setIns((byte) 0x81);
		packet.setP1((byte) 0x08);
		packet.setP2((byte) 0x00);
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		tlvs.add(new BERTLV("FF55", new byte[] { type.value() }));// DOL类型
		packet.setData(TlvUtils.makeTlvHex(tlvs));
		packet.setLe((byte) 0x00);

		return packet;
	}

	/**
	 * 组装从设备获取已加密的数据apdu指令
	 * 
	 * @param keyIndex
	 *            master key index 主密钥索引
	 * @param mode
	 *            encodeRandom mode 加密方式
	 * @param random
	 *            to be encrypted data 已明文形式传入需要加密的数据
	 * @return
	 */
	public AbstractPacket packetGetDataCipherCMD(byte keyIndex, byte mode,
			byte[] random) {
		// P1 is the caller's mode byte itself, not a fixed value. The body lists FF72 (data)
		// before FF45 (key index), in that order.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((mode));
		p.setP2((byte) 0x00);
		ArrayList<BERTLV> data = new ArrayList<BERTLV>();
		BERTLV tlv1 = new BERTLV("FF45", new byte[] { keyIndex });// 主秘钥索引
		BERTLV tlv2 = new BERTLV("FF72", random);// 加密数据

		data.add(tlv2);
		data.add(tlv1);
		p.setData(TlvUtils.makeTlvHex(data));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装获取日期时间命令APU
	 * 
	 * @return
	 */
	public AbstractPacket packetGetDateTimeCmd() {
		// INS 0x00 P1 map: 0x00 reset, 0x02 capability, 0x03 date/time (P2 0x00 read, 0x01 write),
		// 0x04 device info, 0x05 trace/terminal parameters (P2 0x00 write, 0x01 read), 0x06 link
		// test.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x03);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取设备能力命令
	 * 
	 * @return
	 */
	public AbstractPacket packetGetDeviceCapabilityCmd() {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取电量APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetGetDeviceElectricity() {
		// INS 0x0A P1 map: 0x00 beep, 0x01 LED control and 0x02 battery level, which sends no
		// data.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0A);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装获取设备信息命令
	 * 
	 * @return
	 */
	public AbstractPacket packetGetDeviceInfo() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x04);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取卡号密文APDU
	 * 
	 * @param getPANParameter
	 *            :获取卡号密文参数类
	 * @return
	 */
	public AbstractPacket packetGetPANCipherCmd(PANParameter getPANParameter) {
		// PAN cipher and plain requests share INS 0x8A P1 0x05 and the same TLV body. Only P2
		// differs: 0x01 here, 0x00 for plain.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x05);
		p.setP2((byte) 0x01);
		p.setData(TlvUtils.makeTlvHex(getPANParameter.toTLVs()));

		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装获取卡号明文APDU
	 * 
	 * @param getPANParameter
	 *            :获取卡号参数类
	 * @return
	 */
	public AbstractPacket packetGetPANPlainCmd(PANParameter getPANParameter) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x05);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(getPANParameter.toTLVs()));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装获取打印机状态APDU
	 */
	public AbstractPacket packetGetPrintStateCmd() {
		// INS 0x0B P1 0x01 reads the printer state. P1 0x03 is the print job in packetPrintCmd.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0B);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取随机数的APDU指令
	 * 
	 * @return
	 */
	public AbstractPacket packetGetRandomCodeCMD() {
		// INS 0x8A P1 0x08 with no body.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x08);
		p.setData(null);
		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取签名数据命令
	 * 
	 * @return
	 */
	public AbstractPacket packetGetSignatureDataCMD(int publicKeyIndex,
			byte[] realData) {
		// The key index is masked to one byte in FF06. The data goes in FF34, and a null input is
		// replaced by a single 00 byte so that FF34 is always present. packetSignImageCMD builds
		// the same layout from a byte index.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x11);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		byte[] publicKeyIndexData = new byte[1];
		publicKeyIndexData[0] = (byte) (publicKeyIndex & 0XFF);

		tlvs.add(new BERTLV("FF06", publicKeyIndexData));// 公钥索引值
		if (realData != null) {
			tlvs.add(new BERTLV("FF34", realData));// 需要签名的数据
		} else {
			tlvs.add(new BERTLV("FF34", ByteUtils.hexString2ByteArray("00")));// 需要签名的数据
		}

		p.setData(TlvUtils.makeTlvHex(tlvs));

		p.setLe((byte) 0x00);
		return p;
	}

	public AbstractPacket packetGetTraceNO(int cmdType, int keyindex) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x05);
		p.setP2((byte) 0x01);
		p.setLe((byte) 0x00);
		byte[] keyindextest = new byte[1];
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		keyindextest[0] = (byte) (keyindex & 0XFF);
		tlvs.add(new BERTLV("FF06", keyindextest));
		// The body is a bare list of tag names with no lengths, meaning the tags to read back.
		// cmdType 0 asks for FF2D and FF02, 1 asks for FF51, and 99 asks for all six tags written
		// by packetSetTraceNO. Any other cmdType leaves the body unset.
		if (cmdType == 0) {
			p.setData(StringUtil.hexStringToBytes("FF2DFF02"));
		} else if (cmdType == 1) {
			p.setData(StringUtil.hexStringToBytes("FF51"));
		} else if (cmdType == 99) {
			p.setData(StringUtil
					.hexStringToBytes("FF2DFF02DF01FF52FF51FF53"));
		}
		return p;

	}

	/**
	 * 组装INPUTPIN的APDU指令
	 * 
	 * @param mPocInputPinDataIn
	 *            输入pin
	 * @return
	 */
	public AbstractPacket packetInputPinCmd(
			MPosInputPinDataIn mPocInputPinDataIn) {
		// INS 0x8A P1 0x03. The PIN-entry parameters travel as their TLV list.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x03);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(mPocInputPinDataIn.toTLVs()));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装明文方式加载mac密钥APDU
	 * 
	 * @param loadKeyParameter
	 *            加密所需数据
	 * @return apdu指令
	 */
	public AbstractPacket packetLoadMacKeyCmd(
			LoadKeyParameter loadKeyParameter) {
		// The key-load builders share INS 0x8A P1 0x01, and P2 picks the key kind: 0x01 track,
		// 0x02 PIN, 0x03 MAC (packetLoadSessionKeyCmd sends the identical header), 0xEF master.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x03);
		// Any missing piece fails fast with IllegalArgumentException before any bytes are built.
		// No partial packet is returned.
		if (loadKeyParameter == null
				|| loadKeyParameter.getMasterKeyIndex() == null
				|| loadKeyParameter.getKeyID() == null
				|| loadKeyParameter.getKey() == null) {
			throw new IllegalArgumentException();
		}
		// The body is master key index, key ID and then the raw key, so a 16-byte key yields an
		// 18-byte body.
		byte[] inData = new byte[2 + loadKeyParameter.getKey().length];
		inData[0] = loadKeyParameter.getMasterKeyIndex();// 主密钥（种子密钥）索引
		inData[1] = loadKeyParameter.getKeyID();// 待下载密钥ID

		System.arraycopy(loadKeyParameter.getKey(), 0, inData, 2,
				loadKeyParameter.getKey().length);
		p.setData(inData);
		p.setLe((byte) 0x00);

		return p;

	}

	public AbstractPacket packetLoadMasterKeyCMD(Byte keyIndex, byte[] doc) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0xEF);
		p.setData(doc); // 密钥明文传输
		p.setLe((byte) 0x00);

		// The final body is key index, a zero byte marking plaintext, and then doc. A null doc or
		// null keyIndex throws NullPointerException here, because doc.length is read and keyIndex
		// is unboxed.
		byte[] sendData = new byte[doc.length + 2];
		sendData[0] = keyIndex; // 密钥索引值

		sendData[1] = (byte) (0x00 & 0xFF);// 0：表示明文；1：表示密文

		System.arraycopy(doc, 0, sendData, 2, doc.length);// Doc
		p.setData(sendData);

		return p;
	}

	/**
	 * 组装明文方式加载pin密钥apdu
	 * 
	 * @param loadKeyParameter
	 * @return APDU指令
	 */
	public AbstractPacket packetLoadPinKeyCmd(LoadKeyParameter loadKeyParameter) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x02);
		if (loadKeyParameter == null
				|| loadKeyParameter.getMasterKeyIndex() == null
				|| loadKeyParameter.getKeyID() == null
				|| loadKeyParameter.getKey() == null) {
			throw new IllegalArgumentException();
		}
		byte[] inData = new byte[2 + loadKeyParameter.getKey().length];
		inData[0] = loadKeyParameter.getMasterKeyIndex();// 主密钥（种子密钥）索引
		inData[1] = loadKeyParameter.getKeyID();// 待下载密钥ID

		System.arraycopy(loadKeyParameter.getKey(), 0, inData, 2,
				loadKeyParameter.getKey().length);
		p.setData(inData);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装明文方式加载密钥APDU
	 * 
	 * @param loadKeyParameter
	 *            加密所需数据
	 * @return
	 */
	public AbstractPacket packetLoadSessionKeyCmd(
			LoadKeyParameter loadKeyParameter) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x03);
		if (loadKeyParameter == null
				|| loadKeyParameter.getMasterKeyIndex() == null
				|| loadKeyParameter.getKeyID() == null
				|| loadKeyParameter.getKey() == null) {
			throw new IllegalArgumentException();
		}
		// Same layout and checks as the MAC-key builder: index, ID and key bytes.
		byte[] inData = new byte[2 + loadKeyParameter.getKey().length];
		inData[0] = loadKeyParameter.getMasterKeyIndex();// 主密钥（种子密钥）索引
		inData[1] = loadKeyParameter.getKeyID();// 待下载密钥ID

		System.arraycopy(loadKeyParameter.getKey(), 0, inData, 2,
				loadKeyParameter.getKey().length);
		p.setData(inData);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装明文方式加载磁道密钥APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetLoadTrackKeyCmd(
			LoadKeyParameter loadKeyParameter) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x01);
		if (loadKeyParameter == null
				|| loadKeyParameter.getMasterKeyIndex() == null
				|| loadKeyParameter.getKeyID() == null
				|| loadKeyParameter.getKey() == null) {
			throw new IllegalArgumentException();
		}
		// P2 0x01 is the only thing that distinguishes this from the PIN, MAC and session key
		// loads.
		byte[] inData = new byte[2 + loadKeyParameter.getKey().length];
		inData[0] = loadKeyParameter.getMasterKeyIndex();// 主密钥（种子密钥）索引
		inData[1] = loadKeyParameter.getKeyID();// 待下载密钥ID

		System.arraycopy(loadKeyParameter.getKey(), 0, inData, 2,
				loadKeyParameter.getKey().length);
		p.setData(inData);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装离线流程控制APDU指令
	 * 
	 * @param mode
	 *            交易类型
	 * @return
	 */
	public AbstractPacket packetOfflineFlow(byte type, int mode) {
		// Both header bytes come from the caller. mode is cast to a byte, so 300 becomes 0x2C.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1(type);
		p.setP2((byte) mode);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取打包及加密数据APDU指令
	 * 
	 * @param index
	 *            主密钥索引
	 * @param ksn
	 *            KSN
	 * @param random
	 *            随机数
	 * @param provideData
	 *            供应商自定义的多个数据值
	 * @return
	 */
	public AbstractPacket packetPackAndEncDataCMD(byte index, byte[] ksn,
			byte[] random, byte[] serialNumber, byte[] date, byte[] provideData) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x10);
		p.setP2((byte) 0x00);
		ArrayList<BERTLV> data = new ArrayList<BERTLV>();
		// The wire order is FF72 KSN, FF45 index, FF24 random, FF25 serial number, FF07 vendor
		// data and 5F24 date. The list order, not the declaration order, decides this.
		BERTLV tlv1 = new BERTLV("FF45", new byte[] { index });// 主密钥索引
		BERTLV tlv2 = new BERTLV("FF72", ksn);// KSN
		BERTLV tlv3 = new BERTLV("FF24", random);// 随机数
		BERTLV tlv4 = new BERTLV("FF25", serialNumber);
		BERTLV tlv5 = new BERTLV("FF07", provideData);
		BERTLV tlv6 = new BERTLV("5F24", date);

		data.add(tlv2);
		data.add(tlv1);
		data.add(tlv3);
		data.add(tlv4);
		data.add(tlv5);
		data.add(tlv6);

		p.setData(TlvUtils.makeTlvHex(data));

		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装IC卡下电APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetPowerDownICCard(byte slotNo) {
		// INS 0x02 uses P1 0x00 for power-down and 0x01 for power-up. The slot number travels in
		// P2 in both cases.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x02);
		p.setP1((byte) 0x00);
		p.setP2((byte) slotNo);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装下电M1卡APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetPowerDownM1CardCMD() {
		// INS 0x10 P1 0x07 with no body.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x07);
		p.setData(null);
		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * 组装IC卡ATR系列命令
	 * 
	 * @param slotNo
	 *            卡槽号:０－２
	 * @return
	 */
	public AbstractPacket packetPowerUpICCard(byte slotNo) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x02);
		p.setP1((byte) 0x01);
		p.setP2((byte) slotNo);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装凭条打印数据的APDU
	 * 
	 * @param lines
	 *            打印的单位
	 * @return
	 * @throws MPosException
	 */
	public AbstractPacket packetPrintCmd(int gray, ArrayList<MPosPrintLine> lines) throws MPosException {
		ArrayList<BERTLV> bertlvs = new ArrayList<BERTLV>();
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Each line's toByteArray is appended in list order into FF12. An IOException from the
		// stream becomes MPosException(1).
		for (MPosPrintLine line : lines) {
			try {
				out.write(line.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
				throw new MPosException(1);
			}
		}
		bertlvs.add(new BERTLV("FF12", out.toByteArray()));
		// gray is cast to one byte and placed after the line data in FF11.
		bertlvs.add(new BERTLV("FF11", new byte[]{ (byte)gray}));

		byte[] data = TlvUtils.makeTlvHex(bertlvs);

		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0B);
		p.setP1((byte) 0x03);
		p.setP2((byte) 0x00);
		p.setData(data);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装qPBOC交易处理APDU指令
	 * 
	 * @param qpbocTradeParameter
	 * @return
	 */
	public AbstractPacket packetQpbocStart(
			MPosQPBOCStartTradeParameter qpbocTradeParameter) {

		// INS 0x81 P1 0x20. The qPBOC start parameters travel as their TLV list.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x20);
		p.setP2((byte) 0x00);
		byte[] data = TlvUtils.makeTlvHex(qpbocTradeParameter.toTLVs());
		p.setData(data);
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装查询密钥信息命令,用于获取主密钥索引及秘钥索引是否可用
	 * 
	 * @return apdu指令
	 */
	public AbstractPacket packetQuerryKeyInfoCMD() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8B);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装读取M1卡CMD
	 * 
	 * @param index
	 *            readcardblockindex 读取块索引
	 * @return
	 */
	public AbstractPacket packetReadM1CardCMD(int index) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x02);

		byte[] isoLenData = new byte[1];
		// The block index is masked to one byte and sent alone in FF37.
		isoLenData[0] = (byte) (index & 0xFF);

		BERTLV tlv1 = new BERTLV("FF37", isoLenData);// 读取块索引
		p.setData(tlv1.toBERTLVByteArray());

		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	public AbstractPacket packetReadReversalCmd() {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0F);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装重启设备APDU
	 * 
	 * @return
	 */
	public AbstractPacket packetResetDeviceCmd() {
		// INS 0x00 with P1 0x00 and P2 0x00 and no body.
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装发送APDU指令给卡片
	 *
	 * @param lun
	 *            逻辑值
	 * @param apdu
	 *            APDU指令字节
	 */
	public AbstractPacket packetSendAPDU(byte lun, byte[] apdu) {
		// The card APDU is wrapped in FF4C and the logical unit goes in P2. This builder does not
		// call setLe.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x03);
		p.setP1((byte) 0x01);
		p.setP2((byte) lun);
		p.setData(new BERTLV("FF4C", apdu).toBERTLVByteArray());

		return p;
	}

	/**
	 * 组装设置屏幕背光等级指令
	 * 
	 * @param lcdBackLightLevel
	 *            屏幕背光等级
	 * @return
	 */
	public AbstractPacket packetSetBackLightLevel(byte lcdBackLightLevel) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x04);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x01);
		p.setData(new byte[] { lcdBackLightLevel });
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * The date-time text is encoded with the platform default charset and sent raw, not as a TLV.
	 * It reuses P1 0x03 of packetGetDateTimeCmd with P2 0x01.
	 */
	public AbstractPacket packetSetDateTimeCmd(String dateTime) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x03);
		p.setP2((byte) 0x01);
		p.setData(dateTime.getBytes());
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装APDU，设置tlv格式IC卡参数
	 * 
	 * @param iCCardTlvParameter
	 * @return
	 */
	public AbstractPacket packetSetTLVCmd(List<BERTLV> iCCardTlvParameter) {
		// Caller-supplied TLVs are serialised as given, so their order and duplicates reach the
		// device unchanged.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x05);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(iCCardTlvParameter));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装DOL管理参数信息,用于设置终端设备相关的参数信息
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public AbstractPacket packetSetTerminalInfo(
			MPosTerminalInfo mPocTradeParam)
			throws UnsupportedEncodingException {

		// Same header as packetSetTraceNO (INS 0x00 P1 0x05 P2 0x00). Only the TLV contents tell
		// the two apart.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x05);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(mPocTradeParam.toTLVs()));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装设置参数命令，用于设置稍后打印需要的信息
	 * 
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public AbstractPacket packetSetTraceNO(UserData userData, int keyindex)
			throws UnsupportedEncodingException {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x05);
		p.setP2((byte) 0x00);
		p.setLe((byte) 0x00);
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		byte[] keyindextest = new byte[1];
		// The key index is masked to one byte and always leads the list.
		keyindextest[0] = (byte) (keyindex & 0XFF);
		tlvs.add(new BERTLV("FF06", keyindextest));// 工作密钥索引值
		// Each field is added only when it is non-null, so absent fields are omitted rather than
		// sent empty. Order: FF2D batch, FF02 trace, FF52 merchant name, FF51 merchant number,
		// DF01 taximeter bytes, FF53 terminal.
		if (userData.getBatchNo() != null) {
			tlvs.add(new BERTLV("FF2D", userData.getBatchNo().getBytes(
					"US-ASCII")));
		}
		if (userData.getTraceNo() != null) {
			tlvs.add(new BERTLV("FF02", userData.getTraceNo().getBytes(
					"US-ASCII")));
		}
		if (userData.getMerchantName() != null) {
			// Only the merchant name uses GB2312. The other text fields are US-ASCII, and the
			// taximeter data is raw bytes.
			tlvs.add(new BERTLV("FF52", userData.getMerchantName().getBytes(
					"GB2312")));
		}
		if (userData.getMerchantNo() != null) {
			tlvs.add(new BERTLV("FF51", userData.getMerchantNo().getBytes(
					"US-ASCII")));
		}
		if (userData.getTaximeterData() != null) {
			tlvs.add(new BERTLV("DF01", userData.getTaximeterData()));
		}
		if (userData.getTerminalNo() != null) {
			tlvs.add(new BERTLV("FF53", userData.getTerminalNo().getBytes(
					"US-ASCII")));
		}
		p.setData(TlvUtils.makeTlvHex(tlvs));
		return p;
	}

	/**
	 * 组装使用公钥对传入数据就行认真的APDU指令
	 * 
	 * @param img_data
	 *            需要签名的数据
	 * @param publicKeyIndex
	 *            公钥索引
	 * @return
	 */
	public AbstractPacket packetSignImageCMD(byte[] img_data,
			byte publicKeyIndex) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x11);
		p.setP1((byte) 0x00);
		p.setP2((byte) 0x00);
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		byte[] publicKeyIndexData = new byte[1];
		publicKeyIndexData[0] = (byte) (publicKeyIndex & 0XFF);

		// Same INS 0x11 layout as packetGetSignatureDataCMD, but here a null img_data is handed to
		// BERTLV as-is.
		tlvs.add(new BERTLV("FF06", publicKeyIndexData));// 公钥索引值
		tlvs.add(new BERTLV("FF34", img_data));// 需要签名的数据

		p.setData(TlvUtils.makeTlvHex(tlvs));

		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装开始emv流程APDU
	 * 
	 * @return APDU指令
	 */
	public AbstractPacket packetStartEMVTradeCmd(
			MPosEMVStartParameter startParameter) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x81);
		p.setP1((byte) 0x10);

		// P2 is a bit set built from the forbid flags: magnetic 4, contactless 2, contact 1. For
		// example, forbidding contactless and contact gives 0x03, and forbidding none leaves 0x00.
		byte p2 = 0;
		if (startParameter.isForbidMagicCard()) {
			p2 |= 4;
		}
		if (startParameter.isForbidContactlessCard()) {
			p2 |= 2;
		}
		if (startParameter.isForbidContactCard()) {
			p2 |= 1;
		}
		p.setP2(p2);
		p.setData(TlvUtils.makeTlvHex(startParameter.toTLVs()));
		p.setLe((byte) 0x00);
		return p;
	}

	public AbstractPacket packetSubW1CardCMD(int subLength, byte[] subData) {

		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x05);

		ArrayList<BERTLV> data = new ArrayList<BERTLV>();
		byte[] isoLenData = new byte[1];
		// subLength is masked to one byte. Only P1 0x05 distinguishes this from
		// packetAddW1CardCMD.
		isoLenData[0] = (byte) (subLength & 0xFF);

		BERTLV tlv1 = new BERTLV("FF37", isoLenData);// m1卡隔离数据长度
		BERTLV tlv2 = new BERTLV("FF39", subData);// 隔离数据字节组

		data.add(tlv1);
		data.add(tlv2);
		p.setData(TlvUtils.makeTlvHex(data));

		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * INS 0x00 P1 0x06 with no body.
	 */
	public AbstractPacket packetTestCommLink() {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x00);
		p.setP1((byte) 0x06);
		p.setP2((byte) 0x00);
		p.setData(null);
		p.setLe((byte) 0x00);

		return p;
	}

	public AbstractPacket packetTrackDataCipherCmd(
			MPosTrackParameter trackParameter) {
		// Track cipher and plain requests share INS 0x8A P1 0x04 and the same TLV body. P2 0x01
		// selects cipher and 0x00 plain.
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x04);
		p.setP2((byte) 0x01);
		p.setData(TlvUtils.makeTlvHex(trackParameter.toTLVs()));
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装获取磁道密文APDU数据
	 * 
	 * @param publickeyIndex
	 *            公钥索引值
	 * @param plaintext
	 *            明文
	 * @return
	 */
	public AbstractPacket packetTrackDataCipherForPubKeyCmd(
			String publickeyIndex, String plaintext) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x07);
		p.setP2((byte) 0x00);
		List<BERTLV> tlvs = new ArrayList<BERTLV>();
		// Both inputs are hex strings converted with ByteUtils.hex2byte, key index into FF40 and
		// plaintext into FF33.
		tlvs.add(new BERTLV("FF40", ByteUtils.hex2byte(publickeyIndex)));// 公钥索引值
		tlvs.add(new BERTLV("FF33", ByteUtils.hex2byte(plaintext)));// 明文

		p.setData(TlvUtils.makeTlvHex(tlvs));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装获取磁道明文APDU指令
	 * 
	 * @return
	 */
	public AbstractPacket packetTrackDataPlainCmd(
			MPosTrackParameter trackParameter) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x04);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(trackParameter.toTLVs()));
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装更新设备master key为密文方式
	 * 
	 * @param keyIndex
	 *            更新的Master Key密钥索引
	 * @param keyContent
	 *            更新密钥内容密文（十六进制字符串）
	 * @param iVOfKeyContent
	 *            密钥内容的初始向量（十六进制字符串）
	 * @return
	 */
	public AbstractPacket packetUpdateMasterKey128CMD(Byte keyIndex,
			String keyContent, String iVOfKeyContent) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8C);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x01);

		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		// Content and IV arrive as hex strings and are converted with ByteUtils.hex2byte. keyIndex
		// is unboxed, so null throws NullPointerException.
		BERTLV tlv1 = new BERTLV("FF75", ByteUtils.hex2byte(iVOfKeyContent));
		BERTLV tlv2 = new BERTLV("FF79", ByteUtils.hex2byte(keyContent));
		BERTLV tlv3 = new BERTLV("FF41", new byte[] { keyIndex });

		// The wire order is content FF79, IV FF75 and then index FF41, regardless of the order the
		// elements were created.
		tlvs.add(tlv2);// 更新密钥内容
		tlvs.add(tlv1);// 更新的更新密钥内容的初始向量
		tlvs.add(tlv3);// 更新的Master Key密钥索引
		p.setData(TlvUtils.makeTlvHex(tlvs));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装更新设备master key APDU
	 */
	public AbstractPacket packetUpdateMasterKeyCMD(byte[] encryptedTlvData) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8B);
		p.setP1((byte) 0x04);
		p.setP2((byte) 0x00);
		// The already-encrypted TLV bytes pass through as the body unchanged.
		p.setData(encryptedTlvData);
		p.setLe((byte) 0x00);

		return p;
	}

	public AbstractPacket packetWaitForInputCMD(String message, byte keyMask,
			byte keyRetValueFormat, byte pageIndex, int timeout)
					throws IOException {

		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x09);
		p.setP1((byte) 0x02);
		// The key mask goes in P2, so this P2 varies per call, unlike packetWaitingKeyboard, which
		// fixes P2 at 0x00 under P1 0x01.
		p.setP2(keyMask);

		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 中间显示
		try {
			// The message is shown as one centred screen line numbered 1. Any IOException is
			// rethrown unchanged rather than wrapped.
			out.write(new MPosScreenLine(1, AlignPosition.MID, message).toBytesArray());
		} catch (IOException e) {
			throw e;
		}

		tlvs.add(new BERTLV("FF15", out.toByteArray()));
		tlvs.add(new BERTLV("FF17", new byte[] { keyRetValueFormat }));
		// The timeout is masked to one byte, so 300 s would be sent as 44. The order is FF15,
		// FF17, FF06, FF32.
		tlvs.add(new BERTLV("FF06", new byte[] { (byte) (timeout & 0xFF) }));
		tlvs.add(new BERTLV("FF32", new byte[] { pageIndex }));

		p.setData(TlvUtils.makeTlvHex(tlvs));
		p.setLe((byte) 0x00);

		return p;
	}

	/**
	 * 组装等待设备加载待使用的卡片（接触式IC卡，磁卡，非接触式IC卡）
	 * 
	 * @param cardType
	 *            寻卡方式：磁卡/IC 卡/（自动选择），三者可组合
	 * @param amount
	 *            授权金额（BCD码格式）
	 * @param timeout
	 *            寻卡超时時間以秒为单位
	 * @return APDU指令
	 */
	public AbstractPacket packetWaitingCard(WaitCardType cardType,
			String amount, int timeout) {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x01);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);

		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();

		// The timeout is masked to one byte, so 300 is sent as 0x2C (44). packetWaitingCardUnplug
		// sends two bytes instead.
		byte[] data = { (byte) (timeout & 0XFF) };
		tlvs.add(new BERTLV("FF06", data));
		// The amount must be a hex/BCD digit string. For example, "000000000100" becomes six bytes
		// 00 00 00 00 01 00.
		tlvs.add(new BERTLV("9F02", StringUtil.hexStringToBytes(amount)));
		// Card types map to 0x01 magnetic, 0x02 IC, 0x03 magnetic+IC, 0x04 contactless and 0x07
		// all three, the last being the OR of the others. The initial -1 is never sent: a type
		// outside these five omits FF4E entirely.
		byte[] cardType1 = { -1 };
		if (cardType == WaitCardType.MAGNETIC_CARD) {
			cardType1[0] = 0x01;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.IC_CARD) {
			cardType1[0] = 0x02;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.MAGNETIC_IC_CARD) {
			cardType1[0] = 0x03;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.RF_CARD) {
			cardType1[0] = 0x04;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.MAGNETIC_IC_CARD_RFCARD) {
			cardType1[0] = 0x07;
			tlvs.add(new BERTLV("FF4E", cardType1));
		}

		p.setData(TlvUtils.makeTlvHex(tlvs));
		p.setLe((byte) 0x00);
		return p;
	}

	public AbstractPacket packetWaitingCard(WaitCardType cardType,
			String amount, String message, int timeout) throws IOException {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x01);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);

		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();

		byte[] data = { (byte) (timeout & 0XFF) };
		tlvs.add(new BERTLV("FF06", data));
		tlvs.add(new BERTLV("9F02", StringUtil.hexStringToBytes(amount)));

		if (message != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// 中间显示
			try {
				out.write(new MPosScreenLine(1, AlignPosition.MID, message).toBytesArray());

				tlvs.add(new BERTLV("FF15", out.toByteArray()));
			} catch (IOException e) {
				throw e;
			}
		}

		// Same card-type mapping as the overload without a message. Unmatched types again leave
		// FF4E out.
		byte[] cardType1 = { -1 };
		if (cardType == WaitCardType.MAGNETIC_CARD) {
			cardType1[0] = 0x01;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.IC_CARD) {
			cardType1[0] = 0x02;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.MAGNETIC_IC_CARD) {
			cardType1[0] = 0x03;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.RF_CARD) {
			cardType1[0] = 0x04;
			tlvs.add(new BERTLV("FF4E", cardType1));
		} else if (cardType == WaitCardType.MAGNETIC_IC_CARD_RFCARD) {
			cardType1[0] = 0x07;
			tlvs.add(new BERTLV("FF4E", cardType1));
		}

		p.setData(TlvUtils.makeTlvHex(tlvs));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 等待移开非接IC卡命令
	 * 
	 * @param timeout
	 *            寻卡超時時間，以秒为单位
	 * @return APDU指令
	 */
	public AbstractPacket packetWaitingCardUnplug(int timeout) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x01);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		// Unlike the other timeouts here, this one takes two bytes, low byte first. For example,
		// 300 is sent as 2C 01, so up to 65535 s fits.
		byte[] data = { (byte) (timeout & 0XFF), (byte) ((timeout >> 8) & 0XFF) };
		tlvs.add(new BERTLV("FF06", data));
		// The list holds only this one element, so it is serialised directly instead of through
		// makeTlvHex.
		p.setData(tlvs.get(0).toBERTLVByteArray());
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * 组装等待设备输入键值的APDU指令
	 * 
	 * @param message
	 *            需要显示的数据
	 * @param keyboardNum
	 *            需要逐行显示的内容
	 * @param timeoutOfsec
	 *            超时时间 ，以秒为单位
	 * @return
	 * @throws MPosException
	 */
	public AbstractPacket packetWaitingKeyboard(String message,
			List<String> keyboardNum, int timeoutOfsec) throws MPosException {
		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x09);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);
		p.setLe((byte) 0x00);

		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		// The timeout is masked to one byte.
		byte[] timeout = { (byte) (timeoutOfsec & 0XFF) };
		tlvs.add(new BERTLV("FF06", timeout));
		BERTLV retValueFormat = new BERTLV("FF17", new byte[] { 1 });
		if (keyboardNum != null) {
			ArrayList<MPosScreenLine> lines = new ArrayList<MPosScreenLine>();
			for (int i = 0; i < keyboardNum.size(); i++) {
				lines.add(i, new MPosScreenLine(i + 1, AlignPosition.LEFT, keyboardNum.get(i)));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (MPosScreenLine screenLine : lines) {
				try {
					out.write(screenLine.toBytesArray());
				} catch (IOException e) {
					e.printStackTrace();
					throw new MPosException(1);
				}
			}

			tlvs.add(new BERTLV("FF15", out.toByteArray()));
		}
		// FF17 with value 1 is always appended last, after FF06 and the optional FF15.
		tlvs.add(retValueFormat);
		p.setData(TlvUtils.makeTlvHex(tlvs));
		return p;
	}

	public AbstractPacket packetWriteReversalCmd(byte[] data) {

		ArrayList<BERTLV> bertlvs = new ArrayList<BERTLV>();
		// The reversal record is wrapped in a single FF5E element under INS 0x0F P1 0x01.
		bertlvs.add(new BERTLV("FF5E", data));// 数据

		byte[] data1 = TlvUtils.makeTlvHex(bertlvs);

		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x0F);
		p.setP1((byte) 0x01);
		p.setP2((byte) 0x00);
		p.setData(data1);
		p.setLe((byte) 0x00);

		return p;
	}

	public AbstractPacket packetWriteW1CardCMD(int writeIndex, byte[] writeData) {

		BasicRequestPacket p = new BasicRequestPacket();

		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x10);
		p.setP1((byte) 0x03);

		ArrayList<BERTLV> data = new ArrayList<BERTLV>();

		byte[] writeIndexBytes = new byte[1];
		// The block index is masked to one byte in FF37, followed by the block data in FF38.
		writeIndexBytes[0] = (byte) (writeIndex & 0XFF);

		BERTLV t1 = new BERTLV("FF37", writeIndexBytes);// 写块索引
		BERTLV t2 = new BERTLV("FF38", writeData);// 写块数据

		data.add(t1);
		data.add(t2);
		p.setData(TlvUtils.makeTlvHex(data));

		p.setLe((byte) 0x00);
		p.setP2((byte) 0x00);
		return p;
	}

	/**
	 * INS 0x8A P1 0x02. The MAC input is taken from the model's TLV list.
	 */
	public AbstractPacket pakcetCalculateMacCmd(MPocCalculateMacDataIn macData) {
		BasicRequestPacket p = new BasicRequestPacket();
		p.setCla((byte) 0xFF);
		p.setIns((byte) 0x8A);
		p.setP1((byte) 0x02);
		p.setP2((byte) 0x00);
		p.setData(TlvUtils.makeTlvHex(macData.toTLVs()));
		p.setLe((byte) 0x00);
		return p;
	}

	/**
	 * The parsing and validation of the reply are delegated entirely to
	 * BasicResponsePacket.fromBytes. This method adds no checks of its own.
	 */
	public BasicResponsePacket unpacketCmd(byte[] buffer) {
		BasicResponsePacket res = new BasicResponsePacket();
		res.fromBytes(buffer);
		return res;
	}

}
