package com.elbeto.sdk.core.util;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a hex string by XORing each byte with a repeating fixed key and reading the result as
 * UTF-8. An odd trailing hex digit is ignored, and non-hex pairs throw NumberFormatException.
 */
public final class StringCodec {
    private static final byte[] KEY = "CYou#15-7-8".getBytes(StandardCharsets.US_ASCII);

    public static String decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Byte i is taken from hex digits 2i and 2i+1, and the key index wraps with i %
            // KEY.length.
            bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length]);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
