/*
 * Handles device and location messages for the card-payment screen in FragmentShuaka. Cases that
 * make device calls name the next code themselves: 277 asks for 273, 273 for 260, and 260 for 261,
 * while the transaction reply asks for 272. Card details build up in mCardMessage, which 260
 * creates and which 273 or 294 may replace with an EMV result. Any code without its own case
 * dismisses the dialog, and every message still reaches the base dispatch afterwards.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CardMessage;
import com.sh.yunrich.huishua.util.HexUtils;

class ShuakaMessageHandler extends Handler {
	final FragmentShuaka fragment;
	ShuakaMessageHandler(FragmentShuaka fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 544:
			LogUtils.i("DEV_Connect");
			new softupdate.RomUpdater(fragment.getActivity(), fragment.handler).startTask();
			break;
			case 311:
			LogUtils.i("DEV_Update_Device_NEWVAR");
			fragment.showTransDialog();
			fragment.disMissDialog();
			break;
			case 260:
			LogUtils.i("DEV_GetCardInfo");


			fragment.mCardMessage = new CardMessage();
			fragment.cardNum = (String) msg.obj;

			fragment.mCardMessage.setPan(fragment.cardNum);
			fragment.deviceSDKManager.setMode(261);

			break;
			case 261:
			LogUtils.i("DEV_GetTrackData");

			Bundle bundle = (Bundle) msg.obj;

			fragment.mCardMessage.setTrack1(bundle.getString("Track1"));
			fragment.mCardMessage.setTrack2(bundle.getString("Track2"));
			fragment.mCardMessage.setTrack3(bundle.getString("Track3"));
			fragment.mCardMessage.setExpireDate(bundle.getString("Expire"));


			fragment.getPin();
			break;
			case 262:
			LogUtils.i("DEV_CalculateMac");
			fragment.macStr = (String) msg.obj;

			fragment.requestNet();
			break;
			case 263:
			LogUtils.i("DEV_GetPinBloc");


			// A byte-array PIN block is hex-encoded first; a String one is used as it is, after
			// cardNum is refreshed from the stored PAN.
			if ((msg.obj instanceof byte[])) {
				fragment.setPinBlock(HexUtils
									 .bytesToHexString(
										 (byte[]) msg.obj));
			} else if ((msg.obj instanceof String)) {

				fragment.cardNum = fragment.mCardMessage
								   .getPan();
				String pinBlock = (String) msg.obj;

				fragment.setPinBlock(pinBlock);
			}


			break;
			case 264:
			LogUtils.i("DEV_CipherData");
			fragment.mSenS = (String) msg.obj;

			fragment.getSwipeMsg();
			break;
			case 265:
			LogUtils.i("DEV_DataPro");
			fragment.startSignAct();
			break;
			case 276:
			LogUtils.i("DEV_Cancel");
			fragment.disMissDialog();
			break;
			case 277:
			LogUtils.i("DEV_Electricity");
			if (fragment.deviceSDKManager.isLowBattery(msg.obj)) {
				// The toast needs an attached fragment, since getActivity returns null once the
				// fragment is detached.
				if (fragment.isAdded()) {
						Toast.makeText(fragment.getActivity(), "低电量，请充电后重试！", Toast.LENGTH_SHORT).show();
				}
				fragment.disMissDialog();
			} else {
				// The battery is fine, so the amount and prompt go to the device with 273 as the
				// next code.
				fragment.deviceSDKManager.sendRecord(273,
											fragment.mAmount,
											"请刷卡",
											500);
			}
			break;
			case 275:
			// Only a reply equal to "Failure" aborts; any other value goes on to getSENS.
			if (msg.obj.equals("Failure")) {
				if (fragment.isAdded()) {
					Toast.makeText(fragment.getActivity(), "写入设备失败", Toast.LENGTH_SHORT).show();
				}
				fragment.disMissDialog();
			} else {
				fragment.getSENS();
			}
			LogUtils.i("DEV_SetUserData");
			break;
			case 273:
			LogUtils.i("DEV_waitingCard");

			fragment.alertshow.dismiss();

			fragment.mainFrametask.startProgressDialog("交易中......");


			// Codes 0 and 1 still need card data: 1 reads the IC or contactless data, and 0 resets
			// the device toward 260 for the card number. Codes 3 and 4 already bring an EMV result
			// and go straight to the PIN. Other codes do nothing beyond the dialogs above.
			int cardType = fragment.deviceSDKManager.cardTypeCode(msg.obj);
			if (cardType == 0) {
				fragment.iCCardType = false;
			} else if (cardType == 1) {
				fragment.iCCardType = true;
			} else if (cardType == 3) {
				fragment.mCardMessage = fragment.deviceSDKManager.toEmvResult(msg.obj);
				fragment.iCCardType = false;

				fragment.getPin();
			} else if (cardType == 4) {
				fragment.mCardMessage = fragment.deviceSDKManager.toEmvResult(msg.obj);
				fragment.iCCardType = true;

				fragment.getPin();
			}
			if ((cardType == 1) || (cardType == 0)) {
				if (fragment.iCCardType) {
					fragment.getIC_RF_CardMsg();
				} else {
					fragment.deviceSDKManager.resetDevice(260);
				}
			}
			break;
			case 272:
			LogUtils.i("DEV_Verification");
			fragment.checkMacMsg_ICwrite((String) msg.obj);
			break;
			case 294:
			LogUtils.i("EMVProcess_SUCC");

			fragment.mCardMessage = fragment.deviceSDKManager.toEmvResult(
										msg.obj);
			fragment.cardNum = fragment.mCardMessage
							   .getPan();
			break;
			case 296:
			LogUtils.i("PBOCStart_SUCC");
			CardMessage mCardMsg = fragment.deviceSDKManager.toCardData(msg.obj);

			fragment.mCardMessage.setEncodedIcData(mCardMsg.getIcData());

			// An empty PIN block in the chip data means the PIN must still be entered; otherwise
			// that block is used directly.
			if (mCardMsg.getPinBlock().isEmpty()) {
				fragment.getPin();
			} else {
				fragment.setPinBlock(mCardMsg.getPinBlock());
			}
			break;
			case 2305:
			// location arrives as "latitude_longitude"
			String location = (String) msg.obj;
			if (location != null) {
				String[] parts = location.split("_");
				// Anything but exactly two parts keeps the old coordinates; for example, "a_b_c"
				// gives three parts and is ignored.
				if (parts.length == 2) {
					fragment.longitude = parts[1];
					fragment.latitude = parts[0];
				}
			}
			break;
			default:
			fragment.disMissDialog();
		}
		super.dispatchMessage(msg);
	}
}
