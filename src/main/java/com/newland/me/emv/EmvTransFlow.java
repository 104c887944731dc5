/*
 * Drives an EMV card transaction on the device as a step state machine. The startEmv methods build
 * an EmvPayload from the detected card interface, the amounts, the EC flag, an optional online PIN
 * config and a class-wide tag list. runNextStep then moves currentStep through the configured step
 * list, sends the payload with each step's device code through EmvModule2, and passes the returned
 * EmvTransInfo to that step's StepHandler. After COMPLETE the flow goes to online-result handling
 * or completion depending on approved, and second issuance results end it as success or failure.
 * Finish, error, fallback and online-request notifications run on one static thread pool, and
 * finishEmv lets the COMPLETED transition and its device switch happen at most once per flow.
 */
package com.newland.me.emv;

import com.newland.me.message.pin.PinCommand.PinTypeEncoder;
import com.newland.me.message.codec.IntCodec;
import com.newland.me.cardreader.CardReaderModule;
import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.ProcessEmvStepException;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * emv交易流程类
 *
 * <p>将底层的emv指令api封装为EmvTransController的执行流程,
 * 调用{@link EmvTransController#startEmv}开启一个emv交易。
 * </p>
 *
 */
public class EmvTransFlow implements EmvTransController {
    private static final int MAX_RESULT_CODE = 0xFF;
    private static final int MIN_RESULT_CODE = 0xFE;

    /**
     * With a bounded queue, ThreadPoolExecutor adds threads beyond these 5 only once the 10 queue
     * slots are full. When 64 threads are busy and the queue is full, execute throws
     * RejectedExecutionException under the default policy.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 64;

    private static final int PBOC_STEP_ONE = 0x01;

    private static final int PBOC_STEP_COMMON = 0x00;
    private static final int PBOC_STEP_PIN_INPUT = 0x01;
    private static final int ENTER_DISABLED = 0x00;
    private static final int ENTER_ENABLED = 0x01;
    private static final int EC_FLAG_OFF = 0x00;
    private static final int EC_FLAG_ON = 0x01;
    private static final int PBOC_STEP_ONLINE = 0x04;
    private static final int PBOC_STEP_FINISH = 0x06;
    private static final int CARD_INTERFACE_IC = 0x00;
    private static final int CARD_INTERFACE_RF = 0x01;
    private static final int CARD_INTERFACE_MAG = 0x02;
    private static final int CARD_INTERFACE_IC_RF = 0x03;
    private static final int CARD_INTERFACE_NONE = 0x04;


    /**
     * Shared by every EmvTransFlow instance, because the queue, the factory and the executor are
     * all static.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
    private final static ThreadFactory threadFactory = new EmvThreadFactory();

    /**
     * Threads above the core size are dropped after one idle second. All listener callbacks from
     * this class are queued here, so they arrive on pool threads and never on the caller's thread.
     */
    static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    static DeviceLogger logger = DeviceLoggerFactory.getLogger(EmvTransFlow.class);

    /**
     * Translates a flow step into the code written to tag 57203. A step missing from this map
     * cannot be sent, and runNextStep throws for it.
     */
    private static Map<EmvStep, Integer> stepToPbocStep = new HashMap<EmvStep, Integer>();
    private static byte[] transContext ;

    static {
        stepToPbocStep.put(EmvStep.START, PBOC_STEP_COMMON);
        stepToPbocStep.put(EmvStep.APP_SELECT, PBOC_STEP_PIN_INPUT);
        stepToPbocStep.put(EmvStep.ONLINE_AUTH, PBOC_STEP_ONLINE);
        stepToPbocStep.put(EmvStep.COMPLETE, PBOC_STEP_FINISH);
        // Computed once at class load from the tags EmvTransInfo declares. The same encoded bytes
        // go into every payload as tag 57141.
        transContext = EmvModule2.encodeTags(EmvTransInfo.getRelativeTags(EmvTransInfo.class));
        logger.debug("trans context:"+Dump.getHexDump(transContext));
    }

    private EmvPayload payload;
    EmvTransInfo transInfo = null;     // emv process info
    /**
     * Starts at INIT and becomes COMPLETED only through finishEmv. It is volatile because it is
     * written by the caller's thread and by the pool threads that run notifiers.
     */
    volatile EmvStep currentStep = EmvStep.INIT; // emvstep flag
    private final Map<EmvStep, StepHandler> stepHandlers = new HashMap<EmvStep, StepHandler>();
    /**
     * runNextStep reads this after COMPLETE to choose between ONLINE_RESULT, when true, and
     * COMPLETED.
     */
    boolean approved = false;
    /**
     * processSecondIssuance needs this to be non-null, otherwise it throws after the step has
     * already moved to SECOND_ISSUANCE.
     */
    private SecondIssuanceRequest secondIssuanceRequest;
    /**
     * Passed to EmvStep.nextStep to find the step after the current one, so it decides which
     * device steps run and in what order.
     */
    private List<EmvStep> steps = new ArrayList<EmvStep>(); // step list
    EmvControllerListener listener;
    private Device device;
    private EmvModule2 emvModule;

    EmvTransFlow(Device dev, EmvControllerListener listener, List<EmvStep> currentSteps) {
        this(dev, listener);
        // Replaces the empty default list with the caller's list. The list is kept by reference,
        // not copied.
        this.steps = currentSteps;
        initStepHandlers();
    }

    private EmvTransFlow(Device dev, EmvControllerListener listener) {
        this.listener = listener;
        this.device = dev;
        // The COMMON_EMV module must be an EmvModule2, otherwise this cast throws
        // ClassCastException and no flow is built.
        this.emvModule = (EmvModule2) device.getStandardModule(ModuleType.COMMON_EMV);
        initStepHandlers();
    }

    /**
     * Converts to minor units: the value is rounded half-up to two decimals and then scaled by
     * 100. For example, 12.345 becomes 12.35, then 1235.00, and returns "1235". Values over twelve
     * digits are rejected.
     */
    private String formatAmount(BigDecimal amount) {
        BigDecimal fen = amount.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
        long value = fen.toBigInteger().longValue();
        if (value > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + value);
        }
        return Long.toString(value);
    }

    /**
     * Guarded entry into online-result handling. It moves COMPLETE to ONLINE_RESULT under the
     * lock, then queues an OnlineRequestNotifier carrying transInfo on the pool.
     */
    private void beginStep(EmvTransInfo transInfo) {
        synchronized (currentStep) {
            // Online result handling may start only from COMPLETE. Any other step throws, and no
            // async work is queued.
            if (!(currentStep == EmvStep.COMPLETE)) {
                throw new EmvTransferException("not accepted step:" + currentStep);
            }
            currentStep = EmvStep.ONLINE_RESULT;
        }
        processStepAsync(transInfo);
    }

    void notifyError(final Exception e) {
        // Queued rather than called directly, so the listener gets the error on a pool thread.
        executor.execute(new ErrorNotifier(this, e));
    }

    private void finishWithError(Exception e) {
        {
            // The finally block queues notifyError with the original exception even when finishEmv
            // fails. That inner failure is only logged, so the listener always sees the first
            // error.
            try {
                finishEmv(false);
            } catch (Exception ee) {
                logger.error("invoke emv finish command failed!", ee);
                return;
            } finally {
                notifyError(e);
            }
        }
    }

    private void dispatchTransInfo(EmvTransInfo transInfo) {
        executor.execute(new FallbackNotifier(this, transInfo));
    }

    void finishEmv(boolean success) {
        // Makes the call idempotent: a second call finds COMPLETED and returns before sending
        // anything, so the device switch is set once per flow.
        synchronized (currentStep) {
            if (currentStep == EmvStep.COMPLETED) { // in case of finishEmv double call
                return;
            }
            currentStep = EmvStep.COMPLETED;
        }
        // Sent after the state change, so a failure here still leaves the flow marked COMPLETED.
        emvModule.setEmvSwitch(success);
    }

    private void runFinishAsync(boolean success, final EmvTransInfo transInfo) {
        executor.execute(new FinishNotifier(this, success, transInfo));
    }

    /**
     * Linear scan by identity, which suits enum constants. An empty array gives false.
     */
    private boolean containsType(ModuleType[] moduleTypes, ModuleType moduleType) {
        boolean exist = false;
        for (ModuleType moduleType1 : moduleTypes) {
            if (moduleType == moduleType1) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * On success the finish notification is queued with the current transInfo. If finishEmv
     * throws, the error path runs instead and no finish notification is queued.
     */
    private void finishTransaction(boolean success) {
        {
            try {
                finishEmv(success);
            } catch (Exception ee) {
                finishWithError(ee);
                return;
            }
            runFinishAsync(success, transInfo);
        }

    }

    /**
     * Returns null when pinConfig is null. Otherwise it writes these fields in order: key index,
     * PIN type, a zero byte, 20 'F' bytes, key length as BCD, key bytes, max length, 10 padding
     * bytes, enter flag, timeout, message length as BCD, and GBK message bytes. Every failure is
     * rethrown wrapped in EmvTransferException.
     */
    private byte[] buildPinConfigPayload(OnlinePinConfig pinConfig) {
        byte[] payload = null;
        try {
            if (pinConfig != null) {
                ByteArrayOutputStream ouputPayload = new ByteArrayOutputStream();

                WorkingKey wk = pinConfig.getWorkingKey();
                if (wk == null) {
                    throw new IllegalArgumentException("wk should not be null!");
                }
                int wkMkIndex;
                byte[] wkValue;
                // Both branches send the same index. Key bytes go out only when the config uses an
                // outside working key, and otherwise the length field encodes 0 with no key bytes
                // after it.
                if (wk.isUsingOutWK()) {
                    wkMkIndex = wk.getIndex();
                    wkValue = wk.getWk();
                } else {
                    wkMkIndex = wk.getIndex();
                    wkValue = new byte[0];
                }

                PinManageType pinManageType = pinConfig.getPinManageType();
                int pinMaxLen = pinConfig.getInputMaxLen();
                byte[] pinpaddings = pinConfig.getPinPadding();
                boolean isEmtryEnable = pinConfig.isEnterEnabled();
                int timeout = pinConfig.getTimeout();
                String message = pinConfig.getDisplayContent();
                IntCodec intCodec = new IntCodec();
                ouputPayload.write(intCodec.encode(wkMkIndex));
                PinTypeEncoder pinTypeEncoder = new PinTypeEncoder();
                ouputPayload.write(pinTypeEncoder.encode(pinManageType));

                ouputPayload.write(0);
                byte[] tkId = new byte[20];
                Arrays.fill(tkId, (byte) 'F');
                ouputPayload.write(tkId);

                ouputPayload.write(ISOUtils.intToBCD(wkValue.length, 4, true));
                ouputPayload.write(wkValue);
                ouputPayload.write(intCodec.encode(pinMaxLen));
                // Missing padding defaults to ten zero bytes. Supplied padding must be exactly 10
                // bytes, so 8 bytes throws here, and the outer catch wraps that exception again.
                if (pinpaddings == null) {
                    pinpaddings = new byte[10];
                    Arrays.fill(pinpaddings, (byte) 0);
                }
                if (pinpaddings.length != 10) {
                    throw new EmvTransferException("pin padding length should be 10!");
                }
                ouputPayload.write(pinpaddings);

                if (isEmtryEnable) {
                    ouputPayload.write(intCodec.encode(ENTER_ENABLED));
                } else {
                    ouputPayload.write(intCodec.encode(ENTER_DISABLED));
                }
                ouputPayload.write(intCodec.encode(timeout));

                // The length written next is the GBK byte count, not the character count, so two
                // Chinese characters count as 4. A null display content fails here and is wrapped
                // by the catch.
                byte[] messageBytes = message.getBytes("GBK");
                ouputPayload.write(ISOUtils.intToBCD(messageBytes.length, 4, true));
                ouputPayload.write(messageBytes);
                payload = ouputPayload.toByteArray();
                // the payload carries the working key, so only its length is logged
                logger.debug("pin config payload length:" + payload.length);
            }
            return payload;
        } catch (Exception e) {
            throw new EmvTransferException("failed to create pinconfg payload:" + e.getMessage(), e);
        }
    }

    private void initStepHandlers() {
        // The keys here must match those in stepToPbocStep, because runNextStep looks a step up in
        // both maps and throws if either lookup is missing.
        stepHandlers.put(EmvStep.START, new StepHandlerCommon(this));
        stepHandlers.put(EmvStep.APP_SELECT, new StepHandlerPin(this));
        stepHandlers.put(EmvStep.ONLINE_AUTH, new StepHandlerOnline(this));
        stepHandlers.put(EmvStep.COMPLETE, new StepHandlerFinish(this));
    }

    private void processStepAsync(EmvTransInfo transInfo) {
        executor.execute(new OnlineRequestNotifier(this, transInfo));
    }

    /**
     * Builds a fresh payload for each start. Tag 57203, the step code, is left unset here and is
     * written per step in runNextStep.
     */
    private void prepareTransaction(int transType, int pbocLabel, BigDecimal authAmount, BigDecimal otherAmount, boolean ecFlag) {
        payload = new EmvPayload();
        CardReaderModule reader = (CardReaderModule)getCardReaderModule();
        ModuleType[] moduleTypes = reader.getDetectedModuleTypes();
        if (moduleTypes == null) {
            throw new EmvTransferException("get last cardread state failed!");
        }
        // IC takes precedence when both IC and RF are detected. A magnetic-only result or an empty
        // list throws, so no EMV step is sent.
        if (containsType(moduleTypes, ModuleType.COMMON_ICCARD)) {
            payload.setIntTag57200(CARD_INTERFACE_IC);
        } else if (containsType(moduleTypes, ModuleType.COMMON_RFCARD)) {
            payload.setIntTag57200(CARD_INTERFACE_RF);
        } else {
            throw new EmvTransferException("Magnetic card should not start an emv transfer flow!");
        }
        payload.setTransactionType(transType);
        payload.setIntTag57201(pbocLabel);

        // A null amount leaves its field unset instead of sending zero.
        if (authAmount != null) {
            payload.setAmountAuthorised(formatAmount(authAmount));
        }
        if (otherAmount != null) {
            payload.setAmountOther(formatAmount(otherAmount));
        }
        OnlinePinConfig pinConfig = emvModule.getOnlinePinConfig();
        if (ecFlag) {
            payload.setIntTag57202(EC_FLAG_ON);
        } else {
            payload.setIntTag57202(EC_FLAG_OFF);
        }
        // Tag 57204 is set only when the module has an online PIN config.
        if (pinConfig != null) {
            payload.setBytesTag57204(buildPinConfigPayload(pinConfig));
        }
        payload.setBytesTag57141(transContext);
    }

    /**
     * Advances the state machine by one step. After COMPLETE, an approved transaction goes on to
     * ONLINE_RESULT and any other goes to COMPLETED. For other steps, the next one comes from the
     * configured step list, and null means the list is exhausted. Any exception ends the flow
     * through finishWithError, so nothing is thrown to the caller.
     */
    final void runNextStep() {
        try {
            if (currentStep == null) {
                throw new EmvTransferException("current step should not be null!");
            }
            EmvStep nextStep;
            if (currentStep == EmvStep.COMPLETE) {
                if (approved) {
                    nextStep = EmvStep.ONLINE_RESULT;
                } else {
                    nextStep = EmvStep.COMPLETED;
                }
            } else {
                // Every step except COMPLETE takes its successor from the configured list.
                nextStep = currentStep.nextStep(steps);
            }

            if (nextStep == null) { //emv step complete
                finishTransaction(true);
            } else if (nextStep == EmvStep.ONLINE_RESULT) {
                beginStep(transInfo);
            } else if (nextStep == EmvStep.SECOND_ISSUANCE) {
                // Reached only through this method, so the exceptions thrown by
                // processSecondIssuance outside its own try land in the catch below.
                processSecondIssuance();
            } else if (nextStep == EmvStep.COMPLETED) { // current emv transflow has complete, do not need any more operation
                finishTransaction(true);
            } else {
                currentStep = nextStep;
                // Only START, APP_SELECT, ONLINE_AUTH and COMPLETE have device step codes, so any other
                // step reaching here throws.
                Integer pbocStep = stepToPbocStep.get(currentStep);
                if (pbocStep == null) {
                    throw new EmvTransferException("unknown step translate to pboc step:" + nextStep);
                }

                //wrap and send command
                payload.setIntTag57203(pbocStep);
                // The module returns updated transaction info, which replaces the previous object
                // before the handler runs.
                transInfo = emvModule.executeTransInfo(payload, transInfo);

                // get handler and handle step
                StepHandler handler = stepHandlers.get(currentStep);
                if (handler == null) {
                    throw new EmvTransferException("unknown error!,why callback is null!");
                }
                handler.process();
            }
        } catch (Exception e) {
            // Failures from the device call, the lookups or the handler all end the flow here
            // instead of reaching the caller.
            finishWithError(e);
        }
    }

    private void processSecondIssuance() {
        synchronized (currentStep) {
            // Valid only right after online-result handling has started; any other step throws and
            // the flow ends with an error.
            if (!(currentStep == EmvStep.ONLINE_RESULT)) {
                throw new EmvTransferException("not accepted step:" + currentStep);
            }
            currentStep = EmvStep.SECOND_ISSUANCE;
        }
        if (secondIssuanceRequest != null) {
            try {
                transInfo = emvModule.executeSecondIssuance(secondIssuanceRequest, transInfo);
                Integer processCode = transInfo.getExecuteRslt();
                if (processCode == null) {
                    throw new ProcessEmvStepException(-1, "processing meet unknown rslt: processCode == null");
                }
                // Result 1 finishes as a success, and results 2 and 4 finish as failures. Any
                // other value, or a null value reported as -1, is thrown and then caught below as
                // an error.
                switch (processCode) {
                    case 1:
                        finishTransaction(true);
                        break;
                    case 2:
                        finishTransaction(false);
                        break;
                    case 4:
                        finishTransaction(false);
                        break;
                    default:
                        throw new ProcessEmvStepException(processCode, "unknown processingCode:" + processCode + ",currentStep:" + currentStep);
                }
            } catch (Exception e) {
                finishWithError(e);
            }
        } else {
            throw new EmvTransferException("second issuance request should not be null!");
        }
    }

    final void abortTransaction() {
        // If finishing fails, only the error is reported; the current transInfo is not dispatched.
        try {
            finishEmv(false);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        // Reached only if finishEmv succeeded. The current transInfo goes to a FallbackNotifier on
        // the pool.
        dispatchTransInfo(transInfo);
    }

    private CardReaderModule getCardReaderModule() {
        return (CardReaderModule) device.getStandardModule(ModuleType.COMMON_CARDREADER);
    }

    /**
     * Exceptions from prepareTransaction reach the caller directly. After that, runNextStep runs
     * the first step on the calling thread and turns any failure into a listener error.
     */
    protected void startTransaction(int transType, int pbocLabel, BigDecimal authAmount, BigDecimal otherAmount, boolean ecFlag) {
        prepareTransaction(transType, pbocLabel, authAmount, otherAmount, ecFlag);
        this.runNextStep();
    }

    @Override
    public void cancelEmv() {
        // Sets the device switch directly without touching currentStep, so a later finishEmv still
        // runs and sends its own switch.
        emvModule.setEmvSwitch(false);
    }

    @Override
    public void doEmvFinish(boolean isOnline) {
        emvModule.setEmvSwitch(isOnline);
    }

    @Override
    public EmvCardInfo getCardInfo(Set<Integer> tags) {
        return emvModule.readCardInfo(tags);
    }

    @Override
    public EmvTransInfo getTransferInfo(Set<Integer> tags) {
        return emvModule.readTagValues(tags);
    }

    @Override
    public void secondIssuance(SecondIssuanceRequest request) {
        try {
            // Unlike processSecondIssuance, this neither checks nor changes currentStep and uses
            // the request passed in. It maps the result codes the same way: 1 means success, 2 and
            // 4 mean failure, and anything else becomes an error.
            transInfo = emvModule.executeSecondIssuance(request, transInfo);
            Integer processCode = transInfo.getExecuteRslt();
            if (processCode == null) {
                throw new ProcessEmvStepException(-1, "processing meet unknown rslt: processCode == null");
            }
            switch (processCode) {
                case 1:
                    finishTransaction(true);
                    break;
                case 2:
                    finishTransaction(false);
                    break;
                case 4:
                    finishTransaction(false);
                    break;
                default:
                    throw new ProcessEmvStepException(processCode, "unknown processingCode:" + processCode + ",currentStep:" + currentStep);
            }
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    @Override
    public void selectApplication(byte[] index) {
        // Always throws, so callers cannot select an application through this controller.
        throw new UnsupportedOperationException("not support this application yet!");
    }

    @Override
    public void sendPinInputResult(byte[] pinBlock) {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    @Override
    public void startEmv(int transType, int pbocStep, BigDecimal authAmount, boolean ecFlag) {
        // The pbocStep argument is stored as tag 57201, and no other amount is sent.
        startTransaction(transType, pbocStep, authAmount, null, ecFlag);
    }

    @Override
    public void startEmv(BigDecimal authAmount, BigDecimal otherAmount, boolean ecFlag) {
        // compareTo ignores scale, so 0 and 0.00 both count as no other amount. For example,
        // otherAmount 5.00 sends type 4 with "500", while 0.00 or null sends type 0 and drops the
        // other amount.
        if (otherAmount != null && otherAmount.compareTo(new BigDecimal("0.00")) > 0) {
            startTransaction(4, PBOC_STEP_ONE, authAmount, otherAmount, ecFlag);
        } else {
            startTransaction(0, PBOC_STEP_ONE, authAmount, null, ecFlag);
        }
    }

    @Override
    public void transferConfirm(boolean isTransConfirm) {
        // Always throws UnsupportedOperationException, like the other two unsupported callbacks.
        throw new UnsupportedOperationException("not support this application yet!");
    }

}
