/*
 * Card service built on a paired reader: connection, search and disconnect go to the DeviceManager
 * singleton, while card, key, encryption and record commands go through the static CardCommand
 * device shared by the one eagerly created instance. Data crosses the interface mostly as hex
 * strings and TLV tag maps. Requests are built as maps and encoded with TlvUtil, then sent, and
 * the decoded reply is read by tag, with DF75 as the status. readCard chooses a swipe or chip path
 * from the reader's reply and hands chip reads to readCardInfo, and completeTransaction sends chip
 * data back with the account tag. Several card operations return null or false when no reader is
 * connected, while key loading, encryption and record storage call the device directly.
 */
package app.emv;

import cardreader.ApduResponse;
import cardreader.CardCommand;

import hisense.BondDevice;
import hisense.ConnectCallback;
import hisense.DeviceFoundListener;
import hisense.DeviceManager;

import app.error.CodeException;

import hisense.AccountInfo;
import hisense.CardDetails;
import hisense.CardProfile;
import hisense.CardResult;
import hisense.ReadMode;
import hisense.TransactionRecord;
import hisense.TransactionResult;

import hisense.Hex;
import hisense.TlvUtil;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import hisense.AuthMode;
import hisense.CardService;

public class CardManager implements CardService
{
	/**
	 * Filled from CardCommand.getInstance() by both the static initializer and the constructor, so
	 * it is set before any instance method runs.
	 */
	static CardCommand device = null;
	private static CardService instance = null;
	private final byte pinSlot = 0x01;
	private final byte macSlot = 0x02;
	private final byte trackSlot = 0x03;
	private final byte cardSlot = 0x04;
	/**
	 * Record ids one to six, read back in this order by readRecords into the first through sixth
	 * entries.
	 */
	private int track1Tag = 0x01;
	private int track2Tag = 0x02;
	private int track3Tag = 0x03;
	private int track4Tag = 0x04;
	private int track5Tag = 0x05;
	private int track6Tag = 0x06;
	/**
	 * Its bytes name the record store for both saveRecords and readRecord, so writes and reads
	 * meet under the same label.
	 */
	private String recordsLabel = "records";
	/**
	 * Set by setBondDevice; connect reads its address, so setBondDevice must be called before
	 * connect.
	 */
	private BondDevice callback;
	/**
	 * Runs once at class load, so getInstance always returns the same object without any lazy
	 * creation.
	 */
	static
	{
		device = CardCommand.getInstance();
		instance = new CardManager();
	}

	private CardManager()
	{
		device = CardCommand.getInstance();
	}

	public static CardService getInstance()
	{

		return instance;
	}

	@Override
	public boolean isConnected()
	{
		return DeviceManager.getInstance().isConnected();
	}

	@Override
	public void connect(Context context, ConnectCallback callback) {
		DeviceManager.getInstance().connect(context, this.callback.getAddress(), callback);
	}

	public void searchDevices(Context context, DeviceFoundListener deviceFoundListener)
	{
		DeviceManager.getInstance().searchDevices(context, 12, deviceFoundListener);
	}

	public void setBondDevice(BondDevice callback) {
		this.callback = callback;
	}

	@Override
	public void disconnect()
	{
		DeviceManager.getInstance().disconnect();
	}

	@Override
	public void stopSearch()
	{
		DeviceManager.getInstance().stopSearch();
	}

	@Override
	public boolean reset() throws CodeException
	{
		// Without a connected reader the device is not touched and false is returned.
		if (!isConnected()) return false;
		return device.resetDevice();
	}

	@Override
	public boolean cancel() throws CodeException
	{
		return device.powerOn();
	}

	@Override
	public AccountInfo getAccountInfo(String s) throws CodeException
	{
		// The argument is decoded from hex before sending; without a connection null is returned.
		if (isConnected())
			return device.readAccountInfo((byte) 0x03, (byte) 0x00, (byte) 0x01, (byte) 0x03, Hex.fromHex(s), null);
		return null;
	}

	@Override
	public String encrypt(String data) throws CodeException
	{
		if (data == null) {
			throw new CodeException("02");
		}
		// Hex text in, hex text out: data is decoded to bytes, encrypted by the device, and the
		// result is re-encoded as hex.
		return Hex.toHex(device.encryptBlock(Hex.fromHex(data)));
	}

	@Override
	public CardDetails readCard(int type, String pinNo, String pinAns) throws CodeException, UnsupportedEncodingException
	{
		CardDetails cardDetails = null;
		if (isConnected())
		{
			// Asks the reader to read a card of the given type, with pinAns sent as GBK-encoded
			// bytes.
			ApduResponse response = device.sendRaw(
					(byte) 0x03,
					(byte) type,
					pinAns.getBytes("gbk"),
					(byte) 0x01);

			// The reply byte (the card kind) is read as a decimal number, so 01 (swipe) and 02 (IC)
			// select the two branches and any other value leaves the result null.
			switch (Integer.valueOf(Hex.toHex(response.getData())))
			{
			case 1:
				// Swipe path: track 2 is taken from this read and copied into the fuller details
				// read next; if those report a chip card, the whole result is replaced by the chip
				// read from readCardInfo.
				CardDetails cardDetails2 = device
						.readCardDetails((byte) 0x06);
				cardDetails = CardCommand.getInstance().readFullDetails(
						type, (byte) 0xFF,
						(byte) 0x06, new byte[10],
						(byte) 0x01, (byte) 0x04, null, new byte[8],
						new byte[12], (byte) 0x00, null);
				cardDetails.setTrack2(cardDetails2.getTrack2());
				if (ReadMode.IC == cardDetails.getReadMode())
					cardDetails = readCardInfo(type, pinNo);
				break;
			case 2:
				cardDetails = readCardInfo(type, pinNo);
				break;
			}
		}
		return cardDetails;
	}

	/**
	 * Builds a tag map and sends it TLV-encoded through transformBlock, then turns the decoded
	 * reply into CardDetails only when tag DF75 is "03"; any other status returns null.
	 */
	private CardDetails readCardInfo(int type, String pinNo) throws CodeException
	{
		CardDetails status;
		Map<String, String> sendparams = new HashMap<String, String>();
		// Without pinNo, tag 9F02 is sent as twelve zeros with 9C set to "31"; otherwise pinNo
		// goes in 9F02 with 9C set to "00".
		if (pinNo == null)
		{
			sendparams.put("9F02", "000000000000");
			sendparams.put("9C", "31");
		} else
		{
			sendparams.put("9C", "00");
			sendparams.put("9F02", pinNo);
		}
		sendparams.put("DF7C", "01");
		sendparams
				.put("DF35",
						"9F418A9F4082849A9B9C91959F5D9F63DF75DF76DF779F749F77DF7C9F789F79DF799F069F039F024F9F09579F12509F109F1E9F1A5A9F275F2A9F269F215F249F349F35DF31DF329F36DF339F37DF3472DF36719F335F349F39");
		sendparams.put("DF71", "06");
		sendparams.put("DF72", "01");
		sendparams.put("DF73", "00");
		sendparams.put("DF70", "00");
		byte[] res = CardCommand.getInstance().transformBlock(type,
				TlvUtil.encode(sendparams));
		status = null;
		Map<String, String> res_map = TlvUtil.decode(res);

		for (Iterator<String> iterator = res_map.keySet().iterator(); iterator
				.hasNext();)
		{

			String key = iterator.next();
			String value = res_map.get(key);
		}
		// DF75 carries the reader's status for this read, compared without regard to case.
		String statustag = res_map.get("DF75");
		String pan = res_map.get("5A");
		if (statustag.equalsIgnoreCase("03"))
		{
			status = new CardDetails();
			String pSN = res_map.get("5F34");
			// magTrack comes from tag 57 of the outer reply, while the track 2 set below comes
			// from the map nested in DF35.
			String magTrack = res_map.get("57") != null ? Hex.formatTrack(Hex
					.fromHex(res_map.get("57"))) : null;
			String AAYMD = null;
			// Only these tags of the reply are kept and re-encoded as the chip data returned
			// through setIcData; tags absent from the reply are put with null values.
			Map<String, String> iccDetails = new HashMap<String, String>();
			iccDetails.put("9F26", res_map.get("9F26"));
			iccDetails.put("9F27", res_map.get("9F27"));
			iccDetails.put("9F10", res_map.get("9F10"));
			iccDetails.put("9F37", res_map.get("9F37"));
			iccDetails.put("9F36", res_map.get("9F36"));
			iccDetails.put("95", res_map.get("95"));
			iccDetails.put("9A", res_map.get("9A"));
			iccDetails.put("9C", res_map.get("9C"));
			iccDetails.put("9F02", res_map.get("9F02"));
			iccDetails.put("5F2A", res_map.get("5F2A"));
			iccDetails.put("82", res_map.get("82"));
			iccDetails.put("9F1A", res_map.get("9F1A"));
			iccDetails.put("9F03", res_map.get("9F03"));
			iccDetails.put("9F33", res_map.get("9F33"));
			iccDetails.put("9F34", res_map.get("9F34"));
			iccDetails.put("9F35", res_map.get("9F35"));
			iccDetails.put("9F1E", res_map.get("9F1E"));
			iccDetails.put("84", res_map.get("84"));
			iccDetails.put("9F09", res_map.get("9F09"));
			iccDetails.put("9F41", res_map.get("9F41"));
			Map<String, String> risk_map = TlvUtil.decodeHex(res_map.get("DF35"));
			String t2 = risk_map.get("57");
			if (t2 != null)
			{
				// For a t2 of "6222021234567890D2512101" the first D is found and "2512" becomes
				// the expiry date; without a D the expiry stays null.
				int d_index = t2.indexOf("D");
				// the four digits after the field separator
				if (d_index != -1)
					AAYMD = t2.substring(d_index + 1, d_index + 5);
			}

			status.setCardInfo(res_map.get("DF78"));
			status.setTrack2(t2);
			status.setMagTrack(magTrack);
			// The sequence number is parsed as a decimal and zero-padded to three digits, so "01"
			// becomes "001".
			status.setSequenceNumber(pSN != null ? String.format("%03d", Integer.valueOf(Integer
					.valueOf(pSN))) : pSN);
			status.setReadMode(ReadMode.IC);
			status.setExpiryDate(AAYMD);
			// Every F is removed, so "6222021234567890123F" becomes "6222021234567890123".
			status.setPan(pan != null ? pan.replace("F", "") : pan);
			status.setIcData(Hex.toHex(TlvUtil.encode(iccDetails)));
		}
		return status;
	}

	/**
	 * Runs activate, setThresholds with keyType and keyIndex, then setCardName with keyData, in
	 * that order; the first step that returns false stops the rest and makes the result false.
	 */
	@Override
	public boolean loadKey(int type, int keyType, int keyIndex, String keyData)
			throws CodeException
	{
		if(device.activate())
		{
			if(device.setThresholds(keyType, keyIndex))
			{
				return device.setCardName(type, keyData);
			}
		}
		return false;
	}

	@Override
	public boolean loadWorkKey(int type, String keyData) throws CodeException
	{
		// Key bytes are sent only when type equals macSlot (2); for any other type null is passed
		// in their place.
		return device.sendSetting((byte) type, type == macSlot ? Hex.fromHex(keyData) : null);
	}

	@Override
	public boolean loadMasterKey(int type, String keyData) throws CodeException
	{
		// Same rule as loadWorkKey, but sent through configure.
		return device.configure((byte) type, type == macSlot ? Hex.fromHex(keyData) : null);
	}

	@Override
	public boolean verifyCheckValue(String pan, String pinNo) throws CodeException
	{
		// The first four bytes of the block read for this PAN are compared with pinNo decoded from
		// hex, so only an eight-digit hex pinNo can match.
		byte[] _pan = Hex.fromHex(pan);
		byte[] block = device.readData((byte) 0x02, (byte) 0x00, _pan,
				(byte) 0x00);
		byte[] id = new byte[4];
		System.arraycopy(block, 0, id, 0, id.length);
		return Arrays.equals(id, Hex.fromHex(pinNo));
	}

	@Override
	public boolean checkKey(AuthMode type, byte[] data, byte[] id) throws CodeException
	{
		boolean flag = false;
		// Defaults are sector 2 and count 3; PIN keeps sector 2 with count 2, MAC moves to sector
		// 3 with count 3, TRACK uses sector 1 with count 4, and any other mode sends zeros for
		// both.
		int num = 3;
		int sector = 2;
		if (isConnected())
		{
			switch (type)
			{
			case PIN:
				num = 2;
				break;
			case MAC:
				sector = 3;
				break;
			case TRACK:
				sector = 1;
				num = 4;
				break;
			default:
				sector = 0;
				num = 0;
				break;
			}
			byte[] sectionData = device.readSector((byte) sector, (byte) 0x01,
					(byte) num, data);
			// Only the first four bytes of the sector data are compared with id; without a
			// connection the result stays false.
			byte[] extractedIds = new byte[4];
			System.arraycopy(sectionData, 0, extractedIds, 0,
					extractedIds.length);
			if (Arrays.equals(extractedIds, id))
			{
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public TransactionResult inputPin(int type, String track2, String psn) throws CodeException, UnsupportedEncodingException
	{
		TransactionResult transactionResult = null;
		if (isConnected())
		{
			// Every F is stripped from track2 and the rest becomes GBK bytes, copied into a
			// 20-byte buffer pre-filled with 0xFF; "6222F" yields four bytes followed by sixteen
			// 0xFF, and data over 20 bytes cannot fit the buffer.
			String formatData = track2.replace("F", "");
			formatData = Hex.toHex(formatData.getBytes("gbk"));
			byte[] randomNumber = new byte[10];
			Arrays.fill(randomNumber, (byte) 0x46);
			byte[] data = new byte[20];
			Arrays.fill(data, (byte) 0xFF);
			System.arraycopy(Hex.fromHex(formatData), 0, data, 0,
					Hex.fromHex(formatData).length);
			transactionResult = CardCommand.getInstance()
					.beginTransaction((byte) 0x02, (byte) 0x00, (byte) 0x00,
							data, null, (byte) 0x06, randomNumber, (byte) 1,
							(byte) type, psn.getBytes("gbk"));
			// Status 0 means no PIN digits were typed; the PIN block is then the all-F value.
			if (transactionResult.getStatus() == 0)
			{
				transactionResult.setPinBlock("FFFFFFFFFFFFFFFF");
			}
		}
		return transactionResult;

	}

	@Override
	public CardResult completeTransaction(String accNo, String iccData) throws CodeException
	{
		// The request starts from the decoded iccData, or an empty map when iccData is empty;
		// accNo fills tag 8A as GBK hex only if iccData lacks it, and an encoding failure just
		// leaves 8A out.
		if (!isConnected()) return null;
		CardResult cardResult = null;
		Map<String, String> sendparams;
		if (Hex.isEmpty(iccData)) {
			sendparams = new HashMap<String, String>();
		} else
			sendparams = TlvUtil.decodeHex(iccData);
		if (!sendparams.containsKey("8A"))
		{
			try {
				sendparams.put("8A", Hex.toHex(accNo.getBytes("gbk")));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		byte[] res = device.readBlock(TlvUtil.encode(sendparams));

		// The reply's DF75 becomes the status, and seven of its tags are re-encoded as hex TLV for
		// the caller, with missing tags put as null.
		cardResult = new CardResult();
		Map<String, String> result = TlvUtil.decode(res);
		String cardstatus = result.get("DF75");
		Map<String, String> map = new HashMap<String, String>();
		map.put("9B", result.get("9B"));
		map.put("DF31", result.get("DF31"));
		map.put("50", result.get("50"));
		map.put("9F26", result.get("9F26"));
		map.put("9F36", result.get("9F36"));
		map.put("9F37", result.get("9F37"));
		map.put("95", result.get("95"));
		cardResult.setStatus(cardstatus);
		cardResult.setTlvData(TlvUtil.encodeHex(map));
		return cardResult;
	}

	@Override
	public String encryptData(String data, String text, String remark, String extData, String field) throws CodeException
	{
		// data and text are required; an empty remark or extData is passed to the device as null.
		if (Hex.isEmpty(data) || Hex.isEmpty(text)) {
			throw new CodeException("02");
		}
		byte[] remarkBytes = !Hex.isEmpty(remark) ? Hex.toBytes(remark) : null;
		// without a field value, eight 0xFF bytes are sent
		byte[] fieldBytes = !Hex.isEmpty(field)
				? Hex.fromHex(field + Hex.toHex(Hex.toBytes("|")))
				: new byte[]{-1, -1, -1, -1, -1, -1, -1, -1};
		byte[] extBytes = !Hex.isEmpty(extData) ? Hex.fromHex(extData) : null;
		// data, extData and field are hex-decoded while text and remark go through Hex.toBytes,
		// and a non-empty field gets the bytes of "|" appended.
		return Hex.toHex(device.exchangeFrame(Hex.fromHex(data), Hex.toBytes(text), remarkBytes, extBytes, fieldBytes));
	}

	@Override
	public boolean setKeyIndexes(short type, short mkIndex, short mkIndex2, short tkIndex)
			throws CodeException
	{
		// Each index goes to the device as the bytes Hex.fromShort gives for it, in the order
		// type, both master indexes, then the track index.
		return device.writeKeys(Hex.fromShort(type),
				Hex.fromShort(mkIndex), Hex.fromShort(mkIndex2), Hex.fromShort(tkIndex));
	}

	@Override
	public boolean saveRecords(TransactionRecord response) throws CodeException
	{
		boolean success = false;
		if (response == null) {
			throw new CodeException("02");
		}
		// The store is first prepared under the records label with ids {0x03, 0x00} and one zeroed
		// two-byte array for all four remaining arguments; the six entries are written only if
		// that succeeds.
		byte[] labelname = Hex.toBytes(recordsLabel);
		byte[] type = new byte[2];
		byte[] ids = new byte[2];
		ids[0] = (byte) 0x03;
		success = device.updateRecord(labelname, ids, type, type, type, type);

		// Each device call sits left of && so it runs even when flag2 is already false, and a null
		// entry is written as empty bytes, so six writes are always made, first to sixth.
		boolean flag2 = true;
		if (success)
		{
			// every entry is written, even after an earlier one failed
			if (response.getFirstRecord() != null)
			{
				byte[] pinNo = Hex.toBytes(response.getFirstRecord());
				flag2 = device.verifyPin(labelname, pinNo) && flag2;
			} else
			{
				flag2 = device.verifyPin(labelname, Hex.toBytes("")) && flag2;
			}

			if (response.getSecondRecord() != null)
			{
				byte[] pinAns = Hex.toBytes(response.getSecondRecord());
				flag2 = device.verifyPin(labelname, pinAns) && flag2;
			} else
			{
				flag2 = device.verifyPin(labelname, Hex.toBytes("")) && flag2;
			}

			if (response.getThirdRecord() != null)
			{
				byte[] shipinNo = Hex.toBytes(response.getThirdRecord());
				flag2 = device.verifyPin(labelname, shipinNo) && flag2;
			} else
			{
				flag2 = device.verifyPin(labelname, Hex.toBytes("")) && flag2;
			}

			if (response.getFourthRecord() != null)
			{
				byte[] shipinAns = Hex.toBytes(response.getFourthRecord());
				flag2 = device.verifyPin(labelname, shipinAns) && flag2;
			} else
			{
				flag2 = device.verifyPin(labelname, Hex.toBytes("")) && flag2;
			}

			if (response.getFifthRecord() != null)
			{
				byte[] trackNo = Hex.toBytes(response.getFifthRecord());
				flag2 = device.verifyPin(labelname, trackNo) && flag2;
			} else
			{
				flag2 = device.verifyPin(labelname, Hex.toBytes("")) && flag2;
			}

			if (response.getSixthRecord() != null)
			{
				byte[] trackAns = Hex.toBytes(response.getSixthRecord());
				flag2 = device.verifyPin(labelname, trackAns) && flag2;
			} else
			{
				flag2 = device.verifyPin(labelname, Hex.toBytes("")) && flag2;
			}
			success = success && flag2;
		}
		return success;
	}

	@Override
	public String readRecord(int type) {
		byte[] labelname = Hex.toBytes(recordsLabel);
		// ids are four bytes with the record tag in the last one, so tag 3 gives {0, 0, 0, 3};
		// auth_data is two zero bytes passed for both of its arguments.
		byte[] ids = new byte[4];
		byte[] auth_data = new byte[2];
		ids[3] = (byte) type;
		String res = "";
		try {
			byte[] data = device.authenticate(labelname, ids, auth_data, auth_data);
			// A null reply also yields an empty string, so callers never receive null.
			res = data != null ? Hex.toText(data) : "";
		} catch (CodeException e) {
			// a failed read yields an empty string
		}
		return res;
	}

	@Override
	public TransactionRecord readRecords()
	{
		// Reads tags 1 to 6 in turn; because readRecord swallows CodeException, a failed entry
		// comes back empty instead of aborting the rest.
		TransactionRecord record = new TransactionRecord();
		record.setFirstRecord(readRecord(track1Tag));
		record.setSecondRecord(readRecord(track2Tag));
		record.setThirdRecord(readRecord(track3Tag));
		record.setFourthRecord(readRecord(track4Tag));
		record.setFifthRecord(readRecord(track5Tag));
		record.setSixthRecord(readRecord(track6Tag));
		return record;
	}

	@Override
	public CardProfile getDeviceProfile() throws CodeException {
		CardProfile ctProfile;
		if (isConnected()) {
			ctProfile = device.readCardProfile();
			// The terminal id is the last nine characters of the serial number, so "ABC123456789"
			// gives "123456789"; a null or shorter serial throws CodeException "02".
			String guid = ctProfile.getSerialNumber();
			if (guid == null || guid.length() < 9) {
				throw new CodeException("02");
			}
			guid = guid.substring(guid.length() - 9, guid.length());
			ctProfile.setTerminalId(guid);
		} else
			ctProfile = null;
		return ctProfile;
	}

}
