/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes, for use in signatures.
 */
package com.kf.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的摘要工具
 */
public class EncryptUtil {

    /**
     * UTF-8 文本的 MD5，32位小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0-255, and %02x pads to two digits,
                // so -1 becomes "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that
            // should not occur.
            throw new IllegalStateException(e);
        }
    }
}
