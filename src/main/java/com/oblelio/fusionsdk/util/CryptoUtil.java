/*
 * Only decryption is public; both modes go through aes, which returns null when the cipher fails.
 */
package com.oblelio.fusionsdk.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-byte key.
 */
public final class CryptoUtil {

    public static byte[] decrypt(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    /** Null when the cipher fails (wrong key, bad padding). */
    static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // The key is used as given; a length AES rejects fails in init and also yields null.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            JyLog.e(e.getMessage(), e);
            return null;
        }
    }
}
