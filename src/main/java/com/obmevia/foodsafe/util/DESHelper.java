/*
 * Encrypts one string per call. encryptKey must encode to at least 8 UTF-8 bytes, since DESKeySpec
 * reads only the first 8 and rejects shorter keys.
 */
package com.obmevia.foodsafe.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Password encryption shared with the server: DES/CBC/PKCS5Padding, the key's bytes as key and IV,
 * Base64 output.
 */
public class DESHelper {

    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        byte[] key = encryptKey.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(Arrays.copyOf(key, 8)));
        return Base64.encodeToString(cipher.doFinal(encryptString.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
