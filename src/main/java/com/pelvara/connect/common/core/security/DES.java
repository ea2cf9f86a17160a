package com.pelvara.connect.common.core.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DES {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    // Name of Java secret-key encryption algorithm used in this class.
    public static final String DES_ALGORITHM = "DES";

    /**
     * Decrypt the specified Base64 ciphertext with the specified DES key bytes.
     */
    public static byte[] decrypt(String cipherText, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(Base64.decode(cipherText, Base64.DEFAULT), key.getBytes(UTF8));
    }

    /**
     * Decrypt the specified Base64 ciphertext with the specified DES key bytes.
     */
    public static byte[] decrypt(String cipherText, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(Base64.decode(cipherText, Base64.DEFAULT), keyBytes);
    }

    /**
     * Decrypt the specified ciphertext bytes with the specified DES key bytes.
     */
    public static byte[] decrypt(byte[] cipherText, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(cipherText, key.getBytes(UTF8));
    }

    /**
     * Decrypt the specified ciphertext bytes with the specified DES key bytes.
     */
    public static byte[] decrypt(byte[] cipherText, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Derive the key from the given key bytes.
        SecretKey key = generateSecretKey(keyBytes);

        // Create a DES Cipher.
        Cipher cipher = Cipher.getInstance(DES_ALGORITHM);

        // Put it into DECRYPT_MODE.
        cipher.init(Cipher.DECRYPT_MODE, key);

        // Ask the Cipher to finish the decryption.
        return cipher.doFinal(cipherText);
    }

    /**
     * Encrypt the specified plaintext bytes with the specified DES key bytes.
     */
    public static byte[] encrypt(String plainText, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(plainText.getBytes(UTF8), key.getBytes(UTF8));
    }

    /**
     * Encrypt the specified plaintext bytes with the specified DES key bytes.
     */
    public static byte[] encrypt(String plainText, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(plainText.getBytes(UTF8), keyBytes);
    }

    /**
     * Encrypt the specified plaintext bytes with the specified DES key bytes.
     */
    public static byte[] encrypt(byte[] plainText, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(plainText, key.getBytes(UTF8));
    }

    /**
     * Encrypt the specified plaintext bytes with the specified DES key bytes.
     */
    public static byte[] encrypt(byte[] plainText, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Derive the key from the given key bytes.
        SecretKey key = generateSecretKey(keyBytes);

        // Create a DES Cipher.
        Cipher cipher = Cipher.getInstance(DES_ALGORITHM);

        // Put it into ENCRYPT_MODE.
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // Ask the Cipher to finish the encryption.
        return cipher.doFinal(plainText);
    }

    /**
     * Generate a secret DES key from the specified key bytes.
     */
    private static SecretKey generateSecretKey(byte[] keyBytes) throws NoSuchAlgorithmException {

        // The first 8 bytes of SHA-1 applied twice to the key bytes: what a SHA1PRNG seeded with
        // them gives where it is repeatable. On Android the seed only adds to its randomness.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");

        // DES ignores the parity bit of each byte.
        return new SecretKeySpec(sha1.digest(sha1.digest(keyBytes)), 0, 8, DES_ALGORITHM);
    }
}
