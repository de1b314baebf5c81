/*
 * Produces an OSS PUT Authorization value in two steps: buildStringToSign lays out method, MD5,
 * type, date, sorted x-oss headers and resource, and sign hashes that text with the secret.
 */
package com.valsaro.minebex.utils.imgupload.aliyun.sign;

import android.util.Base64;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an OSS PUT request (header authorization, signature version 1).
 */
public class OssSigner {

    /**
     * PUT\nContent-MD5\nContent-Type\nDate\n, then the x-oss-* headers sorted by name, then
     * /bucket/objectKey.
     */
    public static String buildStringToSign(String contentType, String date, String securityToken,
                                           String uploadService, String bucket, String objectKey, String contentMd5) {
        StringBuilder sb = new StringBuilder();
        sb.append("PUT\n");
        // A null MD5 or content type still writes its newline, so the line positions stay fixed.
        sb.append(contentMd5 == null ? "" : contentMd5).append('\n');
        sb.append(contentType == null ? "" : contentType).append('\n');
        sb.append(date).append('\n');
        // TreeMap sorts by name: with both values given, x-oss-meta-upload-service comes before
        // x-oss-security-token; a null value leaves its header out.
        Map<String, String> ossHeaders = new TreeMap<>();
        if (uploadService != null) {
            ossHeaders.put("x-oss-meta-upload-service", uploadService);
        }
        if (securityToken != null) {
            ossHeaders.put("x-oss-security-token", securityToken);
        }
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        sb.append('/').append(bucket).append('/').append(objectKey);
        return sb.toString();
    }

    /** The Authorization header value: "OSS keyId:base64(hmac-sha1(secret, stringToSign))". */
    public static String sign(String accessKeyId, String accessKeySecret, String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Key and text are both taken as UTF-8; NO_WRAP keeps the Base64 on one line for the
            // header.
            mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            byte[] raw = mac.doFinal(stringToSign.getBytes("UTF-8"));
            return "OSS " + accessKeyId + ":" + Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
