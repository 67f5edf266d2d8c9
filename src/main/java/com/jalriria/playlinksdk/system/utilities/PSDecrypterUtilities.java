/*
 * Encrypts and decrypts strings with AES-CBC and a base64 key. The IV is never passed around:
 * generateIvFromBase64 derives it from the key, so both directions rebuild the same IV from the
 * same key. encryptData uses the class's key field while decryptData takes its key as an argument,
 * so a round trip works only when the two keys match.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PSDecrypterUtilities {
    private static final String key = "YOUR_BASE64_AES_KEY";

    public static String decryptData(byte[] data, String encryptionKey) {
        try {
            if (encryptionKey == null){
                throw new Exception();
            }
            // The decoded key must be 16, 24 or 32 bytes for AES; otherwise init throws and the
            // method returns "NO DATA".
            byte[] keyBytes = Base64.decode(encryptionKey, Base64.DEFAULT);
            byte[] iv = generateIvFromBase64(encryptionKey);

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] decryptedBytes = cipher.doFinal(data);

            String decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
            return decryptedText;
        }
        catch (Exception e){
            // Every failure ends here as this fixed string rather than an exception: a null key,
            // bad base64, a wrong-size key, or a padding error from a wrong key.
            return "NO DATA";
        }
    }

    public static byte[] encryptData(String data) {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            byte[] iv = generateIvFromBase64(key);

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return encryptedBytes;
        }
        catch (Exception e){
            return null;
        }
    }

    public static byte[] generateIvFromBase64(String base64Key) {
        try {
            byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);

            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] hashedBytes = sha256.digest(decodedKey);

            // SHA-256 gives 32 bytes, and the first 16 match the AES block size that CBC needs for
            // its IV. A null return makes the caller's IvParameterSpec throw, and the caller's own
            // catch absorbs that.
            return Arrays.copyOf(hashedBytes, 16);
        }
        catch (Exception e){
            return null;
        }
    }

}
