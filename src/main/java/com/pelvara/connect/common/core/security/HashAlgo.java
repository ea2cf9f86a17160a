/*
 * Hashes text with a named MessageDigest algorithm and returns the digest as upper-case hex. The
 * md5 and sha1 helpers default to UTF-8 and turn failures into a reported error and an empty
 * result.
 */
package com.pelvara.connect.common.core.security;

import com.pelvara.connect.utils.ErrUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashAlgo {
    public static String hash(String algorithm, String text, String encode)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest m = MessageDigest.getInstance(algorithm);
        m.update(text.getBytes(encode));
        byte digest[] = m.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking makes the signed byte unsigned: byte -1 becomes 255 and prints as ff rather
            // than a negative hex string.
            int value = 0xff & digest[i];
            // Pads single-digit values so every byte gives two characters: 10 prints as 0a, and a
            // 16-byte MD5 digest gives 32 characters.
            if (value < 16)
                hexString.append("0");
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString().toUpperCase();
    }

    public static String md5(String token) {
        return md5(token, "utf-8");
    }

    public static String md5(String token, String encoding) {
        try {
            return hash("md5", token, encoding);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Failures are reported but not rethrown, so callers get an empty string instead of an
            // exception.
            ErrUtil.exceptionWhistleBlower(e);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
        return "";
    }

    public static String sha1(String token) {
        return sha1(token, "utf-8");
    }

    public static String sha1(String token, String encoding) {
        try {
            return hash("sha1", token, encoding);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
        return "";
    }
}
