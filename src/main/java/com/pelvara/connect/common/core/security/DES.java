package com.pelvara.connect.common.core.security;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class DES {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    // Name of Java secret-key encryption algorithm used in this class.
    public static final String DES_ALGORITHM = "DES";

    /**
     * Decrypt the specified ciphertext bytes with the specified DES key bytes.
     */
    public static byte[] decrypt(String cipherText, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(cipherText.getBytes(UTF8), key.getBytes(UTF8));
    }

    /**
     * Decrypt the specified ciphertext bytes with the specified DES key bytes.
     */
    public static byte[] decrypt(String cipherText, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(cipherText.getBytes(UTF8), keyBytes);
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

        // Create a PRNG (Pseudo-Random Number Generator) using the specified seed.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

        // Apply the specified seed to generate a pseudo-random number.
        random.setSeed(keyBytes);

        // Create a KeyGenerator instance.
        KeyGenerator generator = KeyGenerator.getInstance(DES_ALGORITHM);

        // Generate a key, using our Random as the source of randomness.
        generator.init(random);

        // Finally, generate the key.
        return generator.generateKey();
    }
}
