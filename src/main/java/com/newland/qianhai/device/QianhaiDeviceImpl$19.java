/*
 * Receives EMV transaction callbacks from the device and turns them into results for the owner's
 * PBOC handlers. onRequestOnline reads the encrypted IC second track and fills an
 * MPosEMVProcessResult. It lets the owner confirm the card number, then sends the online-request
 * TLV to pbocStartHandler. onEmvFinished maps the outcome to APPROVE or DENIAL for
 * onlineDataHandler, or reports to pbocStartHandler when that handler is unset. The callbacks for
 * application selection, PIN entry and transfer confirmation do nothing.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pboc.MPosEMVProcessResult;
import com.newland.qianhai.mpos.pboc.OnlineDataProcessResult;
import com.newland.qianhai.mpos.pboc.OnlineDataProcessResult.OnlineDataProcessOption;
import com.newland.qianhai.mpos.pboc.StartPBOCResult;

class QianhaiDeviceImpl$19 implements EmvControllerListener {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$19(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void onRequestSelectApplication(EmvTransController emvTransController, EmvTransInfo emvTransInfo) {
    }

    @Override
    public void onError(EmvTransController emvTransController, Exception e) {
        DebugLog.log("onError》》");
        new OnlineDataProcessResult().setOnlineDataProcessOption(OnlineDataProcessOption.IC_TRADE_FAILED);
        if (this.owner.pbocStartHandler != null) {
            this.owner.pbocStartHandler.onError(36352, "IC卡交易失败");
        }
    }

    @Override
    public void onRequestPinEntry(EmvTransController emvTransController, EmvTransInfo emvTransInfo) {
    }

    @Override
    public void onRequestOnline(EmvTransController emvTransController, EmvTransInfo emvTransInfo) {
        DebugLog.log("onRequestOnline》》");
        MPosEMVProcessResult processResult = new MPosEMVProcessResult();
        try {
            Swiper swiper = (Swiper) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
            // owner.state is used as the working-key index, as in the card-waiting listener.
            SwipResult swipResult = swiper.readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_IC_SECOND_TRACK}, new WorkingKey(this.owner.state), "BY_UNIONPAY_MODEL");
            processResult.setTrack2(ISOUtils.hexString(swipResult.getSecondTrackData()));
            String cardExpirationDate = emvTransInfo.getCardExpirationDate();
            // Keeps the first four characters, so "251231" gives "2512". A shorter date throws and
            // is reported as code 36352 below.
            processResult.setExpireData(cardExpirationDate.substring(0, 4));
            // Left-padded with '0' to three characters, so "1" becomes "001".
            processResult.setPanSerial(ISOUtils.padleft(emvTransInfo.getCardSequenceNumber(), 3, '0'));
            processResult.setPan(emvTransInfo.getCardNo());
            // When confirmCardNumber returns false, this method reports nothing.
            if (QianhaiDeviceImpl.confirmCardNumber(this.owner, processResult)) {
                try {
                    // The packed TLV bytes become the IC card data of the StartPBOCResult.
                    TLVPackage packageBuilder = EmvTlvBuilder.buildOnlineRequestTlv(emvTransInfo);
                    StartPBOCResult startPBOCResult = new StartPBOCResult();
                    startPBOCResult.setICCardData(packageBuilder.pack());
                    this.owner.pbocStartHandler.onPBOCStartSuccess(startPBOCResult);
                } catch (Exception e) {
                    // A failure building the TLV is logged and reported to pbocStartHandler.
                    e.printStackTrace();
                    this.owner.pbocStartHandler.onError(36352, "IC卡交易出现异常");
                }
            }
        } catch (Exception e2) {
            // Failures reading the track or the card fields end here with code 36352.
            e2.printStackTrace();
            this.owner.pbocStartHandler.onError(36352, "IC卡交易出现异常");
        }
    }

    @Override
    public void onEmvFinished(boolean isSuccess, EmvTransInfo emvTransInfo) {
        DebugLog.log("onEmvFinished》》" + emvTransInfo.getExecuteRslt() + "isSuccess" + isSuccess);
        try {
            OnlineDataProcessResult onlineDataProcessResult = new OnlineDataProcessResult();
            TLVPackage packageBuilder;
            if (isSuccess) {
                // On success the finished-transaction TLV is attached when the builder returns
                // one; a null leaves the IC data unset.
                onlineDataProcessResult.setOnlineDataProcessOption(OnlineDataProcessOption.APPROVE);
                packageBuilder = EmvTlvBuilder.buildEmvFinishedTlv(emvTransInfo);
                if (packageBuilder != null) {
                    onlineDataProcessResult.setICCardData(packageBuilder.pack());
                }
            } else {
                // A failed transaction gets DENIAL with no IC data.
                onlineDataProcessResult.setOnlineDataProcessOption(OnlineDataProcessOption.DENIAL);
            }
            if (this.owner.onlineDataHandler != null) {
                this.owner.onlineDataHandler.onPBOCOnlineDataProcess(onlineDataProcessResult);
            } else if (this.owner.pbocStartHandler != null) {
                this.owner.pbocStartHandler.onError(36352, "IC卡交易失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error goes to the online-data handler when one is set; otherwise to the start
            // handler.
            if (this.owner.onlineDataHandler != null) {
                this.owner.onlineDataHandler.onError(36352, "IC卡交易出现异常");
            } else if (this.owner.pbocStartHandler != null) {
                this.owner.pbocStartHandler.onError(36352, "IC卡交易出现异常");
            }
        }
    }

    @Override
    public void onFallback(EmvTransInfo emvTransInfo) {
        // Fallback is reported as code 36354, with its text taken from the ErrorCode table.
        this.owner.pbocStartHandler.onError(36354, ErrorCode.errorMsg.getErrorMsg(36354));
    }

    @Override
    public void onRequestTransferConfirm(EmvTransController emvTransController, EmvTransInfo emvTransInfo) {
    }
}
