/*
 * Starts card detection on the device through several openCardReader variants. The blocking
 * variants return the detected module types or a CardReaderResult. The asynchronous variants hand
 * the listener an OpenCardReaderEvent built from the unwrapped reply. Each variant converts the
 * caller's timeout to whole seconds for the request and waits three seconds longer locally.
 * activeRequest holds the latest started request so cancelCardRead can stop it, and
 * detectedModules keeps the module types from the last asynchronous or audio reply. Three request
 * kinds are used: CardReadRequest with a card rule, SwipeModeRequest with a PIN input mode, and
 * CardModeRequest with neither.
 */
package com.newland.me.cardreader;

import com.newland.me.message.cardreader.CardModeBody;
import com.newland.me.message.cardreader.CardModeRequest;
import com.newland.me.message.cardreader.CardReadCommand;
import com.newland.me.message.cardreader.CardReadRequest;
import com.newland.me.message.cardreader.CardReadResponse;
import com.newland.me.message.cardreader.SecureCardReadRequest;
import com.newland.me.message.cardreader.SwipeModeBody;
import com.newland.me.message.cardreader.SwipeModeRequest;
import com.newland.me.message.cardreader.SwipeReadResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardReaderResult;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.message.ResponseMessage;
import com.newland.mtypex.request.CancelableCommand;

import java.util.concurrent.TimeUnit;

/**
 * 识别卡型
 * 
 */
public class CardReaderModule extends AbstractModule implements
        CardReader {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderModule.class);
    /**
     * Latest request started by an openCardReader variant, kept so cancelCardRead can stop it;
     * openCardReaderWithAudio and closeCardReader never set it.
     */
    private CancelableCommand activeRequest = null;
    /**
     * Module types from the last reply handled by the asynchronous variants or
     * openCardReaderWithAudio. Those methods reset it to null before sending, so it stays null
     * until a reply with a body arrives. The blocking openCardReader variants leave it unchanged.
     */
    ModuleType[] detectedModules = null;

    public CardReaderModule(DeviceContext context) {
        super(context);
    }

    public ModuleType[] getDetectedModuleTypes() {
        // Returns the shared array itself, and null while nothing has been detected.
        return detectedModules;
    }

    @Override
    public void cancelCardRead() {
        // Reading the field once and clearing it before cancel means a repeated call finds null
        // and does nothing, so the same request is not cancelled twice from here.
        CancelableCommand request = activeRequest;
        if (request != null) {
            activeRequest = null;
            request.cancel();
        }
    }

    @Override
    public void closeCardReader() {
        // Sent with sendCommand, without the explicit timeout the open calls compute.
        this.sendCommand(new CardReadCommand());
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_CARDREADER;
    }

    @Override
    public ModuleType[] getSupportCardReaderModule() {
        // A fresh array each call, so a caller changing it does not affect later calls.
        return new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD};
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public CardReaderResult openCardReader(OpenCardType[] moduleTypes, long timeout, TimeUnit timeUnit, String batterRatio, CardRule cardRule) {
        // The cast truncates to whole seconds: 2500 milliseconds becomes 2, which is sent to the
        // device, and the local wait is 2 + 3 = 5 seconds.
        int t_2 = (int) timeUnit.toSeconds(timeout);
        CardReadRequest cardReadRequest = new CardReadRequest(moduleTypes, t_2, batterRatio, cardRule);
        // Set before the blocking send so cancelCardRead, called from another thread, can reach
        // the request while this thread waits.
        activeRequest = cardReadRequest;
        CardReadResponse cardReadResponse = (CardReadResponse) this.sendCommandWithTimeout(cardReadRequest, t_2 + 3, TimeUnit.SECONDS);
        // A null reply gives an empty result, like the swipe and card mode variants.
        if (cardReadResponse == null) {
            return new CardReaderResult(new ModuleType[0], null, null);
        }
        // Module types, card result type and snr are copied unchanged from the reply.
        return new CardReaderResult(cardReadResponse.getModuleTypes(), cardReadResponse.getCardResultType(), cardReadResponse.getSnr());
    }

    @Override
    public void openCardReader(String pinInputMode,
                               ModuleType[] cardReaderTypes, long timeout, TimeUnit timeUnit,
                               DeviceEventListener<OpenCardReaderEvent> listener) {
        int timeoutValue = (int) timeUnit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + timeoutValue);
        SwipeModeRequest swipeModeRequest = new SwipeModeRequest(cardReaderTypes, timeoutValue, pinInputMode);
        // Cleared so getDetectedModuleTypes does not report types from an earlier read while this
        // one is pending.
        this.detectedModules = null;
        this.sendCommandAsync(swipeModeRequest, timeoutValue + 3, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {
            public OpenCardReaderEvent createEvent(ResponseMessage response) {
                OpenCardReaderEvent openCardReaderEvent;
                try {
                    // unwrapResponse yields the reply body. A null body gives an event with no
                    // module types.
                    ResponseMessage body = CardReaderModule.this.unwrapResponse(response);
                    if (body == null) {
                        openCardReaderEvent = new OpenCardReaderEvent();
                    } else {
                        // A body of another type throws ClassCastException here. The catch below
                        // turns that, or any exception from unwrapResponse, into an error event,
                        // so the listener receives it instead of it escaping the builder.
                        SwipeModeBody swipeModeBody = (SwipeModeBody) body;
                        detectedModules = swipeModeBody.getModuleTypes();
                        openCardReaderEvent = new OpenCardReaderEvent(
                                detectedModules);
                    }
                } catch (Exception e) {
                    openCardReaderEvent = new OpenCardReaderEvent(e);
                }
                return openCardReaderEvent;
            }

            @Override
            public DeviceEvent build(ResponseMessage response) {
                // build is the EventBuilder entry point and only delegates to createEvent, which
                // has the narrower return type.
                return createEvent(response);
            }
        });
        // Assigned after sendCommandAsync returns, whereas the blocking variants assign before
        // sending.
        this.activeRequest = swipeModeRequest;
    }

    @Override
    public void openCardReader(ModuleType[] cardReaderTypes, long timeout,
                               TimeUnit timeUnit, DeviceEventListener<OpenCardReaderEvent> listener) {
        int timeoutValue = (int) timeUnit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + timeoutValue);
        // Same flow as the swipe-mode variant, but with a CardModeRequest, which takes no PIN
        // input mode, and a reply body read as CardModeBody.
        CardModeRequest cardModeRequest = new CardModeRequest(cardReaderTypes, timeoutValue);
        this.detectedModules = null;
        this.sendCommandAsync(cardModeRequest, timeoutValue + 3, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {
            public OpenCardReaderEvent createEvent(ResponseMessage response) {
                OpenCardReaderEvent openCardReaderEvent;
                try {
                    ResponseMessage body = CardReaderModule.this.unwrapResponse(response);
                    if (body == null) {
                        openCardReaderEvent = new OpenCardReaderEvent();
                    } else {
                        CardModeBody cardModeBody = (CardModeBody) body;
                        detectedModules = cardModeBody.getModuleTypes();
                        openCardReaderEvent = new OpenCardReaderEvent(
                                detectedModules);
                    }
                } catch (Exception e) {
                    openCardReaderEvent = new OpenCardReaderEvent(e);
                }
                return openCardReaderEvent;
            }

            @Override
            public DeviceEvent build(ResponseMessage response) {
                return createEvent(response);
            }
        });
        this.activeRequest = cardModeRequest;
    }

    @Override
    public void openCardReader(OpenCardType[] moduleTypes, long timeout,
                               TimeUnit timeUnit, String batterRatio, CardRule cardRule,
                               DeviceEventListener<OpenCardReaderEvent> listener) {
        int t_2 = (int) timeUnit.toSeconds(timeout);
        CardReadRequest cardReadRequest = new CardReadRequest(moduleTypes, t_2, batterRatio, cardRule);
        this.detectedModules = null;
        this.sendCommandAsync(cardReadRequest, t_2 + 3, TimeUnit.SECONDS, listener, new CommandInvoker.EventBuilder() {
            public OpenCardReaderEvent createEvent(ResponseMessage response) {
                OpenCardReaderEvent openCardReaderEvent;
                try {
                    ResponseMessage body = CardReaderModule.this.unwrapResponse(response);
                    if (body == null) {
                        openCardReaderEvent = new OpenCardReaderEvent();
                    } else {
                        CardReadResponse cardReadResponse = (CardReadResponse) body;
                        detectedModules = cardReadResponse.getModuleTypes();
                        // This event also carries the card result type and snr, matching what the
                        // blocking CardReadRequest variant returns.
                        openCardReaderEvent = new OpenCardReaderEvent(
                                detectedModules, cardReadResponse.getCardResultType(), cardReadResponse.getSnr());
                    }
                } catch (Exception e) {
                    openCardReaderEvent = new OpenCardReaderEvent(e);
                }
                return openCardReaderEvent;
            }

            @Override
            public DeviceEvent build(ResponseMessage response) {
                return createEvent(response);
            }
        });
        this.activeRequest = cardReadRequest;
    }

    @Override
    public ModuleType[] openCardReader(String pinInputMode,
                                       ModuleType[] cardReaderTypes, long timeout, TimeUnit timeUnit) {
        int timeoutValue = (int) timeUnit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + timeoutValue);
        SwipeModeRequest swipeModeRequest = new SwipeModeRequest(cardReaderTypes, timeoutValue, pinInputMode);
        activeRequest = swipeModeRequest;
        SwipeModeBody swipeModeBody = (SwipeModeBody) this.sendCommandWithTimeout(swipeModeRequest, timeoutValue + 3, TimeUnit.SECONDS);
        // A null reply gives an empty array rather than null, so callers can iterate the result
        // directly.
        return swipeModeBody == null ? new ModuleType[0] : swipeModeBody.getModuleTypes();
    }

    @Override
    public ModuleType[] openCardReader(ModuleType[] cardReaderTypes,
                                       long timeout, TimeUnit timeUnit) {
        // DEFAULT_SWIPE_TIMEOUT holds the caller's timeout in whole seconds, not a fixed default.
        int DEFAULT_SWIPE_TIMEOUT = (int) timeUnit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + DEFAULT_SWIPE_TIMEOUT);
        CardModeRequest cardModeRequest = new CardModeRequest(cardReaderTypes, DEFAULT_SWIPE_TIMEOUT);
        activeRequest = cardModeRequest;
        CardModeBody cardModeBody = (CardModeBody) this.sendCommandWithTimeout(cardModeRequest, DEFAULT_SWIPE_TIMEOUT + 3, TimeUnit.SECONDS);
        return cardModeBody == null ? new ModuleType[0] : cardModeBody.getModuleTypes();
    }

    @Override
    public SwipResult openCardReaderWithAudio(ModuleType[] cardReaderTypes,
                                              int timeout, String randomKey, byte cryptoPlugins, String tipTitle, WorkingKey workingKey, byte[] firstTrackCryptoBuf, byte[] secondTrackCryptoBuf,
                                              byte[] thirdTrackCryptoBuf, byte[] backBuf) {
        // Stays null unless the reply names exactly one module.
        ModuleType cardType = null;
        this.detectedModules = null;
        // Unlike the openCardReader variants, timeout is already in seconds and is passed
        // unchanged, and this request is not stored in activeRequest.
        SecureCardReadRequest cardReadRequest = new SecureCardReadRequest(cardReaderTypes, timeout, randomKey, cryptoPlugins, tipTitle, workingKey, firstTrackCryptoBuf, secondTrackCryptoBuf, thirdTrackCryptoBuf, backBuf);
        SwipResult result;
        // The local wait is timeout + 3 seconds, so 30 gives 33.
        SwipeReadResponse cardReadResponse = (SwipeReadResponse) this.sendCommandWithTimeout(cardReadRequest, timeout + 3, TimeUnit.SECONDS);
        if (cardReadResponse != null) {
            if (cardReadResponse.getResultType() == SwipResultType.SUCCESS) {

                this.detectedModules = cardReadResponse.getModuleTypes();
                //仅识别出一种模块时才确定卡类型
                if (detectedModules.length == 1) {
                    cardType = detectedModules[0];
                }

                // The sixth argument is passed as null. Account, tracks, validity date, service
                // code, ksn and extra info come straight from the reply.
                result = new SwipResult(
                        cardReadResponse.getAccount(),
                        cardType,
                        cardReadResponse.getFirstTrackData(),
                        cardReadResponse.getSecondTrackData(),
                        cardReadResponse.getThirdTrackData(),
                        null,
                        cardReadResponse.getValidDate(),
                        cardReadResponse.getServiceCode(),
                        cardReadResponse.getKsn(),
                        cardReadResponse.getExtInfo()
                );
            } else {
                // A non-success reply yields a result holding only its result type.
                result = new SwipResult(cardReadResponse.getResultType());
            }
        } else {
            // No reply at all is reported as SWIP_FAILED rather than as null or an exception.
            result = new SwipResult(SwipResultType.SWIP_FAILED);
        }
        return result;
    }


}
