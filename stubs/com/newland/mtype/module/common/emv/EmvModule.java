// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.emv.EmvModule (EMV parameters and
// transactions). The simulated ME30 implements the calls QianhaiDeviceImpl makes; the rest, which only
// com.newland.me.emv.EmvModule2 implements, are refused by default.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;

import java.util.List;
import java.util.Set;

public interface EmvModule extends Module {
    /** Adds one AID given as the TLV the back end sends. */
    boolean addAIDWithDataSource(byte[] aidConfig);

    /** Adds one CA public key given as the TLV the back end sends. */
    boolean addCAPublicKeyWithDataSource(byte[] caPublicKey);

    boolean clearAllAID();

    /** Clears the CA public keys of one RID, or all of them for a null RID. */
    boolean clearAllCAPublicKey(byte[] rid);

    EmvTransController getEmvTransController(EmvControllerListener listener);

    default boolean clearAllCAPublicKey() {
        return clearAllCAPublicKey(null);
    }

    default boolean addAID(AIDConfig aidConfig) {
        throw new UnsupportedOperationException("addAID");
    }

    default boolean addCAPublicKey(byte[] rid, CAPublicKey publicKey) {
        throw new UnsupportedOperationException("addCAPublicKey");
    }

    default boolean deleteAID(byte[] aid) {
        throw new UnsupportedOperationException("deleteAID");
    }

    default boolean deleteCAPublicKey(byte[] rid, int index) {
        throw new UnsupportedOperationException("deleteCAPublicKey");
    }

    default List<AIDConfig> fetchAllAID() {
        throw new UnsupportedOperationException("fetchAllAID");
    }

    default List<CAPublicKey> fetchAllCAPublicKey() {
        throw new UnsupportedOperationException("fetchAllCAPublicKey");
    }

    default byte[] fetchLastTradeInfo(byte[] tags) {
        throw new UnsupportedOperationException("fetchLastTradeInfo");
    }

    default AIDConfig fetchSpecifiedAID(byte[] aid) {
        throw new UnsupportedOperationException("fetchSpecifiedAID");
    }

    default CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
        throw new UnsupportedOperationException("fetchSpecifiedCAPublicKey");
    }

    default EmvCardInfo getAccountInfo(Set<Integer> tags) {
        throw new UnsupportedOperationException("getAccountInfo");
    }

    default EmvTagRef getSystemSupportTagRef(int tag) {
        throw new UnsupportedOperationException("getSystemSupportTagRef");
    }

    default void setOnlinePinConfig(OnlinePinConfig config) {
        throw new UnsupportedOperationException("setOnlinePinConfig");
    }

    default boolean setTrmnlParams(TerminalConfig config) {
        throw new UnsupportedOperationException("setTrmnlParams");
    }
}
