package com.pelvara.connect.common.core.security;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Android's runtime, where a seeded SHA1PRNG still draws fresh randomness. */
@RunWith(RobolectricTestRunner.class)
public class DESTest {

    @Test
    public void whatIsEncryptedDecryptsWithTheSameKey() throws Exception {
        byte[] cipherText = DES.encrypt("hello projector", "key");
        assertEquals("hello projector", new String(DES.decrypt(cipherText, "key"), DES.UTF8));
        // carried as text, a ciphertext is Base64, as the app's other binary payloads are
        String text = Base64.encodeToString(cipherText, Base64.DEFAULT);
        assertEquals("hello projector", new String(DES.decrypt(text, "key"), DES.UTF8));
    }
}
