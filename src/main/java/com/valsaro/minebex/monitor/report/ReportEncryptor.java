/*
 * Serializes a report to JSON with Gson, then encrypts the JSON text with DES under
 * Consts.LOG_ENCRYPT_KEY and returns it as Base64. Any failure in encrypt yields an empty string
 * instead of an exception, so callers get "" for a report that could not be encoded.
 */
package com.valsaro.minebex.monitor.report;

import android.util.Base64;

import com.minebex.android.reporter.core.component.ReportEncoder;
import com.google.gson.Gson;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ReportEncryptor implements ReportEncoder {

    private Gson gson = new Gson();

    @Override
    public String serialize(Object report) {
        return gson.toJson(report);
    }

    @Override
    public String encode(String text) {
        DebugLog.logDebug("XLogReporter", "reportContent:" + text);
        return encrypt(text, Consts.LOG_ENCRYPT_KEY);
    }


    public String encrypt(String message, String key) {
        String result = "";
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec reads the first 8 bytes of the key's default-charset bytes and throws if
            // there are fewer; that lands in the catch.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            // Uses the platform default charset, so non-ASCII text may encode differently across
            // devices.
            byte[] data = message.getBytes();
            byte[] encrypted = cipher.doFinal(data);
            // Base64.DEFAULT wraps output lines with newlines, so long reports come back as
            // multi-line text.
            result = new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }
}
