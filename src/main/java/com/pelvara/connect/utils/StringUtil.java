/*
 * String helpers: read a stream into one string, look up app string resources by name, and format
 * the app's signing certificate as a SHA-1 fingerprint in colon-separated uppercase hex.
 */
package com.pelvara.connect.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class StringUtil {

    private static final String STRING_RESOURCE = "string";

    /**
     * readLine strips line terminators and lines are appended with no separator, so "a\nb" becomes
     * "ab"; on a read error the text read so far is returned, and the stream is left open for the
     * caller to close.
     */
    public static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the text of the string resource named key in this package, or key itself when key is
     * empty or getIdentifier finds no such resource (id 0).
     */
    public static String doTranslate(Context context, String key) {
        if (key.length() <= 0) {
            return key;
        }
        int resourceId = context.getResources().getIdentifier(key, STRING_RESOURCE, context.getPackageName());
        if (resourceId == 0) {
            return key;
        } else {
            return context.getResources().getText(resourceId).toString();
        }
    }


    public static String getsHA1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "FF" and
                // 0x0A gives "a", uppercased to "A" and padded below to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon; a 20-byte SHA-1 gives 20 pairs and 19 colons, 59
            // characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
        // Null is returned when the package or the SHA1 digest cannot be found.
        return null;
    }

    public static boolean hasTranslate(Context context, String key) {
        if (key.length() <= 0) {
            return false;
        }
        int resourceId = context.getResources().getIdentifier(key, STRING_RESOURCE, context.getPackageName());
        return resourceId > 0;
    }
}
