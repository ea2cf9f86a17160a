/*
 * Converts strings to and from Base64 text with Apache Commons Codec, using the platform default
 * charset for the string bytes in both directions.
 */
package com.pelvara.connect.utils;

import org.apache.commons.codec.binary.Base64;

public class EncodeUtil {

    public EncodeUtil() {

    }

    public static String baseSixtyFourEncode(String original) {
        String encodedString = "";

        // Null or empty input returns an empty string without encoding; "hi" encodes to "aGk=".
        if (original != null && original.length() > 0) {
            final byte[] bytes = Base64.encodeBase64(original.getBytes());
            encodedString = new String(bytes);
        }

        return encodedString;
    }

    public static String baseSixtyFourDecode(String original) {
        String decodedString = "";

        if (original != null && original.length() > 0) {
            final byte[] bytes = Base64.decodeBase64(original.getBytes());
            decodedString = new String(bytes);
        }

        return decodedString;
    }
}
