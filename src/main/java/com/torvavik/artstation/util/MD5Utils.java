/*
 * Hashes the UTF-8 bytes of text and writes each of the 16 digest bytes as two hex digits; the
 * upper-case form upper-cases the lower-case result.
 */
package com.torvavik.artstation.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, as 32 hex digits in lower or upper case.
 */
public class MD5Utils {

    public static String MD5ToLowerCase(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0..255, so byte -1 becomes 255 and prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String MD5ToUpperCase(String text) {
        return MD5ToLowerCase(text).toUpperCase();
    }
}
