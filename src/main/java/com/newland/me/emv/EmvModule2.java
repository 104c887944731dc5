/*
 * Implements the standard EMV module on the device module base. AID and CA public key upkeep,
 * terminal parameters, tag reads and EMV process runs are each sent as one command through execute
 * or executeWithTimeout, and the response is cast and unwrapped. Calls that change device state
 * return a boolean and turn any exception into false, while fetch calls let exceptions reach the
 * caller. Transaction flows go to EmvTransFlow: getEmvTransController hands out a flow with the
 * online step list, and getAccountInfo runs one with the offline list and blocks on a
 * SyncEmvListener.
 */
package com.newland.me.emv;

import com.newland.me.message.emv.ActivityCallback;
import com.newland.me.message.emv.AidConfigResponse;
import com.newland.me.message.emv.CaPublicKeyResponse;
import com.newland.me.message.emv.CityPickCancelListener;
import com.newland.me.message.emv.ClickHandlerHolder;
import com.newland.me.message.emv.EmvProcessCommand;
import com.newland.me.message.emv.EmvProcessResponse;
import com.newland.me.message.emv.GridItemLongClickListener;
import com.newland.me.message.emv.ItemClickListener;
import com.newland.me.message.emv.LastTradeInfoResponse;
import com.newland.me.message.emv.LongTermDateListener;
import com.newland.me.message.emv.ReadTagsResponse;
import com.newland.me.message.emv.SaleListItemClickListener;
import com.newland.me.message.emv.SecondIssuanceResponse;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvModule2 extends com.newland.mtypex.AbstractDeviceModule implements EmvModule
{
    /**
     * Shared by every instance; its tag-reference table answers getSystemSupportTagRef.
     */
    private static final com.newland.mtypex.emv.tlv.packager.EmvPackager
            PACKAGER = ISOUtils.newEmvPackager();
    /**
     * Limit for the process, second issuance and tag-read commands; other commands use execute
     * with no explicit timeout.
     */
    private static final int TIMEOUT_SECONDS = 60;

    /**
     * Volatile so a config stored through setOnlinePinConfig on one thread is seen by a later
     * getOnlinePinConfig on another.
     */
    private volatile OnlinePinConfig onlinePinConfig;

    public EmvModule2(com.newland.mtypex.AbstractDevice device)
    {
        super(device);
    }

    /**
     * Appends each tag's bytes from ISOUtils.intToBytes(tag, true) in the set's iteration order,
     * so a HashSet gives no fixed order; an empty set yields an empty array. The catch is there
     * because OutputStream.write(byte[]) declares IOException, rethrown as DeviceRTException -100.
     */
    static byte[] encodeTags(Set<Integer> tags) {
        ByteArrayOutputStream stm = new ByteArrayOutputStream();
        for (Integer tag : tags) {
            byte[] bt = ISOUtils.intToBytes(tag, true);
            try {
                stm.write(bt);
            } catch (IOException e) {
                throw new DeviceRTException(-100, "init trans context required tag failed!");
            }
        }
        return stm.toByteArray();
    }

    /**
     * Sends the process command for the payload, waits up to TIMEOUT_SECONDS, and lets the
     * response build the trans info from data; a response of another type ends in
     * ClassCastException.
     */
    EmvTransInfo executeTransInfo(EmvPayload emvConfig, EmvTransInfo data) {
        return ((EmvProcessResponse) executeWithTimeout(new EmvProcessCommand(emvConfig),
                TIMEOUT_SECONDS, TimeUnit.SECONDS)).getTransInfo(data);
    }

    EmvTransInfo executeSecondIssuance(SecondIssuanceRequest request,
                                       EmvTransInfo data)
    {
        // Same pattern as executeTransInfo, with the command built by LongTermDateListener from
        // the request.
        return ((SecondIssuanceResponse) executeWithTimeout(new LongTermDateListener(request),
                TIMEOUT_SECONDS, TimeUnit.SECONDS)).getTransInfo(data);
    }

    EmvTransInfo readTagValues(Set<Integer> list) {
        Set<Integer> withExtraTags = new HashSet<Integer>();
        withExtraTags.addAll(list);
        // The tags EmvTransInfo relies on are always added, so the read still works on an empty
        // caller set; the HashSet sends a tag present in both sets once.
        withExtraTags.addAll(new EmvTransInfo().getRelativeTags());
        return ((ReadTagsResponse) executeWithTimeout(new SaleListItemClickListener(
                encodeTags(withExtraTags)),
                TIMEOUT_SECONDS, TimeUnit.SECONDS)).getTransInfo(null);
    }

    OnlinePinConfig getOnlinePinConfig()
    {
        return onlinePinConfig;
    }

    void setEmvSwitch(boolean flag)
    {
        execute(new GridItemLongClickListener(flag));
    }

    @Override
    public boolean isStandardModule()
    {
        return true;
    }

    /**
     * Any exception, runtime ones included, becomes false and its cause is dropped; the other add,
     * clear and delete methods and setTrmnlParams follow the same rule.
     */
    @Override
    public boolean addAID(AIDConfig aidConfig)
    {
        try
        {
            execute(ClickHandlerHolder.addAid(aidConfig));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean addAIDWithDataSource(byte[] aidConfig)
    {
        try
        {
            execute(ClickHandlerHolder.addAidWithDataSource(aidConfig));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean addCAPublicKey(byte[] rid, CAPublicKey publicKey)
    {
        try
        {
            execute(ActivityCallback.addCaPublicKey(rid, publicKey));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean addCAPublicKeyWithDataSource(byte[] caPk)
    {
        try
        {
            execute(ActivityCallback.addCaPublicKeyWithDataSource(caPk));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    EmvCardInfo readCardInfo(Set<Integer> list) {
        Set<Integer> withExtraTags = new HashSet<Integer>();
        withExtraTags.addAll(list);
        // Same as readTagValues, but adds the tags EmvCardInfo relies on and returns the
        // response's card info.
        withExtraTags.addAll(EmvCardInfo.getRelativeTags(EmvCardInfo.class));

        return ((ReadTagsResponse) executeWithTimeout(new SaleListItemClickListener(
                encodeTags(withExtraTags)),
                TIMEOUT_SECONDS, TimeUnit.SECONDS)).getCardInfo();
    }

    @Override
    public boolean clearAllAID()
    {
        try
        {
            execute(ClickHandlerHolder.clearAllAid());
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean clearAllCAPublicKey(byte[] rid)
    {
        try
        {
            execute(ActivityCallback.clearAllCaPublicKey(rid));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;

    }

    @Override
    public boolean deleteAID(byte[] aid) {
        try {
            execute(ClickHandlerHolder.deleteAid(aid));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteCAPublicKey(byte[] rid, int index)
    {
        try
        {
            execute(ActivityCallback.deleteCaPublicKey(rid, index));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public List<AIDConfig> fetchAllAID()
    {
        // Unlike the add and delete methods, failures here reach the caller as exceptions.
        return ((AidConfigResponse) execute(ClickHandlerHolder.fetchAllAid())).getAidConfigs();
    }

    @Override
    public List<CAPublicKey> fetchAllCAPublicKey()
    {
        return ((CaPublicKeyResponse) execute(ActivityCallback.fetchAllCaPublicKey())).getCaPublicKeys();
    }

    @Override
    public byte[] fetchLastTradeInfo(byte[] tags)
    {
        return ((LastTradeInfoResponse) execute(new ItemClickListener(tags))).getTradeInfo();
    }

    @Override
    public AIDConfig fetchSpecifiedAID(byte[] aid)
    {
        return ((AidConfigResponse) execute(ClickHandlerHolder.fetchAid(aid))).getAidConfig();
    }

    @Override
    public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index)
    {
        return ((CaPublicKeyResponse) execute(ActivityCallback.fetchCaPublicKey(rid, index))).getCaPublicKey();
    }

    @Override
    public EmvCardInfo getAccountInfo(Set<Integer> list)
    {
        // Runs the flow synchronously: the listener collects the result the flow reports and wakes
        // this thread.
        SyncEmvListener resultListener = new SyncEmvListener(this);

        // Offline steps are START then READ_DATA, so the flow stops after reading card data; the
        // amount passed below is zero.
        EmvTransFlow controller = new EmvTransFlow(getOwner(), resultListener, EmvStep.offlineFlowSteps());

        controller.startEmv(new BigDecimal("0.00"), null, false);

        try
        {
            // awaitResult returns on a notify or on its own short time limit, so the listener
            // fields may still be unset here.
            resultListener.awaitResult();
        } catch (InterruptedException ignored) {
        }

        // Approved gives the card info; an error is rethrown, an EmvTransferException unchanged
        // and anything else wrapped; neither leaves null.
        EmvCardInfo cardInfo = null;
        if (resultListener.approved) {
            cardInfo = resultListener.cardInfo;
        } else if (resultListener.error != null) {
            if (resultListener.error instanceof EmvTransferException) {
                throw (EmvTransferException) resultListener.error;
            }
            throw new EmvTransferException("failed to get acct info!", resultListener.error);
        }
        return cardInfo;
    }

    @Override
    public EmvTransController getEmvTransController(EmvControllerListener listener)
    {
        // A new flow for each call, with steps START then ONLINE_AUTH.
        return new EmvTransFlow(getOwner(), listener, EmvStep.onlineFlowSteps());
    }

    @Override
    public String getExModuleType()
    {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType()
    {
        return ModuleType.COMMON_EMV;
    }

    @Override
    public EmvTagRef getSystemSupportTagRef(int tag)
    {
        // Cast of the packager's tag-reference entry for the tag.
        return (EmvTagRef) PACKAGER.getTagRefs().get(tag);
    }

    @Override
    public void setOnlinePinConfig(OnlinePinConfig pinConfig) {
        this.onlinePinConfig = pinConfig;
    }

    @Override
    public boolean setTrmnlParams(TerminalConfig config)
    {
        try
        {
            execute(new CityPickCancelListener(config));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }
}
