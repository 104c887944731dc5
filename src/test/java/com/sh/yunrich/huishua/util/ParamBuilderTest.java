/*
 * Checks that ParamBuilder.buildRequest wraps the given parameters, plus VER "66", in a jsonStr
 * field, and recomputes its macStr here.
 */
package com.sh.yunrich.huishua.util;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.SiteConfig;

/** The signed request envelope: {"jsonStr": json with VER 66, "macStr": md5(json + signKey + yyyyMMdd)[0..16]}. */
@RunWith(RobolectricTestRunner.class)
public class ParamBuilderTest {

    @Test
    public void signedEnvelopeCarriesTheDailyMac() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("PHONENO", "13800138000");
        JSONObject envelope = new JSONObject(ParamBuilder.buildRequest(params, true));

        String jsonStr = envelope.getString("jsonStr");
        assertEquals("66", new JSONObject(jsonStr).getString("VER"));
        assertEquals("13800138000", new JSONObject(jsonStr).getString("PHONENO"));

        // The MAC input is the exact jsonStr text followed by SiteConfig.signKey and today's date
        // as yyyyMMdd.
        String signed = jsonStr + SiteConfig.signKey + new SimpleDateFormat("yyyyMMdd").format(new Date());
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // "%032x" left-pads with zeros, so a digest whose first byte is below 0x10 still gives 32
        // hex characters before the first 16 are compared.
        String md5 = String.format("%032x", new BigInteger(1, digest));
        assertEquals(md5.substring(0, 16), envelope.getString("macStr"));
    }
}
