/*
 * Scans text one char at a time for emoji.
 */
package com.torvavik.artstation.util;

/**
 * 输入过滤: finds emoji in user text.
 */
public class FilterUtil {

    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Any surrogate means a character beyond the Basic Multilingual Plane; chars from
            // 0x2600 to 0x27BF also count.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
