// Stands in for the back end's card-reader endpoints (DownLoadKeyAct, M35DeviceActivity): getPos binds a reader to
// the signed-in merchant and gives it a terminal (POSDEVID, POSID, FILLCODE), then hands out its keys, AIDs and CA
// public keys; updatePosStep records that the reader holds them (posStep "Y", which login reports).
// Keys follow the readers' convention (stubs/readersim/ReaderSim): double-length 3DES keys made once per reader and
// kept in its record of "readers" in clear (masterKey, pinKey, macKey, trackKey, hex), for checking its MACs and PIN
// blocks later. The master key goes out in clear with its KVC; the PIN, MAC and track keys 3DES-ECB under the master
// key, each with the KVC of the clear key. The AIDs and CA public keys are the record "emv" of "settings"
// (seed.json), each a map tag -> value sent as TLV; a CA key's modulus (DF02) is made when first needed and kept.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Map;

import readersim.ReaderSim;
import server.BackEnd.Style;

class ReaderApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/SettlementReceivables?type=getPos", Style.RESP, true, ReaderApi::getPos);
        backEnd.route("POST /api/SettlementReceivables?type=updatePosStep", Style.RESP, true, ReaderApi::updatePosStep);
    }

    /**
     * machine_no (serial number), FACTORY, MACHINETYPE, M35MacCode (Bluetooth address), and the terminal the app
     * holds (posdevid, pos_id, fill_code). A reader of no one is bound to the merchant. While the app does not hold
     * the reader's terminal, the reply is the terminal {POSDEVID, POSID, FILLCODE, MERNAME}; else the keys:
     * {PID, 9006 master key, 9009 working keys and PRTNAME, 9016 AIDs, 9015 CA public keys}.
     */
    static Object getPos(Call call) throws Exception {
        if (!"Y".equals(call.account.getString("yzfOpen"))) {
            return call.fail("M38", "请先开通商户");
        }
        JSONObject reader = bind(call, call.param("machine_no"));
        if (reader == null) {
            return call.fail("M31", "该设备已被其他商户绑定");
        }
        JSONObject org = call.store.get("orgs", call.account.getString("orgId"));
        JSONObject reply = call.ok();
        if (!reader.getString("posid").equals(call.param("pos_id"))
                || !reader.getString("posdevid").equals(call.param("posdevid"))
                || !reader.getString("fillcode").equals(call.param("fill_code"))) {
            reply.put("POSDEVID", reader.getString("posdevid"));
            reply.put("POSID", reader.getString("posid"));
            reply.put("FILLCODE", reader.getString("fillcode"));
            reply.put("MERNAME", org.getString("shortName"));
            return reply;
        }
        byte[] master = key(reader, "masterKey");
        JSONObject mainKey = new JSONObject(true);
        mainKey.put("MAINKEY", ReaderSim.hex(master));
        mainKey.put("KVC", ReaderSim.hex(ReaderSim.kcv(master)));
        JSONObject workKeys = new JSONObject(true);
        for (String[] name : new String[][] { { "PIN", "pinKey" }, { "MAC", "macKey" }, { "PACK", "trackKey" } }) {
            byte[] clear = key(reader, name[1]);
            workKeys.put(name[0] + "KEY", ReaderSim.hex(ReaderSim.des3(master, clear, true)));
            workKeys.put(name[0] + "KVC", ReaderSim.hex(ReaderSim.kcv(clear)));
        }
        workKeys.put("PRTNAME", org.getString("shortName"));
        JSONObject emv = call.store.get("settings", "emv");
        reply.put("PID", reader.getString("posid"));
        reply.put("9006", mainKey);
        reply.put("9009", workKeys);
        reply.put("9016", tlvList(emv.getJSONArray("aids"), "PARA"));
        for (Object capk : emv.getJSONArray("capks")) {
            modulus((JSONObject) capk);
        }
        reply.put("9015", tlvList(emv.getJSONArray("capks"), "PUBKEY"));
        return reply;
    }

    /** PID: the POSID of a reader of the merchant, which now holds its keys. */
    static Object updatePosStep(Call call) {
        for (JSONObject reader : call.store.find("readers", "posid", call.param("PID"))) {
            if (reader.getString("account").equals(call.account.getString("account"))) {
                reader.put("posStep", "Y");
                return call.ok();
            }
        }
        return call.fail("M32", "终端不存在");
    }

    /**
     * The merchant's record of the reader with that serial number, bound to the merchant (with its maker, model and
     * address from the call) when it was no one's, and given a terminal when it had none; null when another's.
     */
    static JSONObject bind(Call call, String machineNo) {
        JSONObject reader = call.store.get("readers", machineNo);
        if (reader == null) {
            reader = new JSONObject(true);
            reader.put("machineno", machineNo);
            reader.put("account", call.account.getString("account"));
            reader.put("m35maccode", call.param("M35MacCode"));
            reader.put("factory", call.param("FACTORY"));
            reader.put("machineName", call.param("MACHINETYPE"));
            reader.put("posStep", "N");
            call.store.put("readers", machineNo, reader);
        } else if (!reader.getString("account").equals(call.account.getString("account"))) {
            return null;
        }
        if (reader.getString("posid") == null) {
            String id = call.store.newId();
            reader.put("posdevid", "D" + machineNo);
            reader.put("posid", "6" + String.format("%07d", Long.parseLong(id) % 10000000));
            reader.put("fillcode", String.format("%06d", new SecureRandom().nextInt(1000000)));
        }
        return reader;
    }

    /** The reader's key of that name, made when it had none. */
    private static byte[] key(JSONObject reader, String name) {
        if (reader.getString(name) == null) {
            reader.put(name, ReaderSim.hex(ReaderSim.random(16)));
        }
        return ReaderSim.unhex(reader.getString(name));
    }

    /** Gives a CA public key (RID 9F06, index 9F22, exponent DF04) a modulus DF02 and its SHA-1 hash DF03. */
    private static void modulus(JSONObject capk) throws Exception {
        if (capk.getString("DF02") != null) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(new RSAKeyGenParameterSpec(1024, new BigInteger(capk.getString("DF04"), 16)));
        byte[] modulus = ((RSAPublicKey) generator.generateKeyPair().getPublic()).getModulus().toByteArray();
        String hex = ReaderSim.hex(modulus).substring(modulus[0] == 0 ? 2 : 0);
        capk.put("DF02", hex);
        capk.put("DF03", ReaderSim.hex(MessageDigest.getInstance("SHA-1").digest(
                ReaderSim.unhex(capk.getString("9F06") + capk.getString("9F22") + hex + capk.getString("DF04")))));
    }

    /** [{INX, field: TLV hex of the entry}] in list order, INX from 1. */
    private static JSONArray tlvList(JSONArray entries, String field) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < entries.size(); i++) {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            Map<String, String> tags = (Map) entries.getJSONObject(i);
            JSONObject entry = new JSONObject(true);
            entry.put("INX", String.valueOf(i + 1));
            entry.put(field, ReaderSim.hex(ReaderSim.tlv(tags)));
            list.add(entry);
        }
        return list;
    }
}
