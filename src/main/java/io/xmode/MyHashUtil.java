/*
 * Encrypts a string with AES in GCM mode and returns it as Base64 text without line wraps. encrypt
 * decodes an embedded Base64 key, and getEncryptedJson encodes the text as UTF-8 and calls
 * encryptAES128GCM. The result is a random 12-byte nonce followed by the ciphertext, so the same
 * input gives different output on each call.
 */
package io.xmode;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MyHashUtil {


  public static String encrypt(String str) {
    String encodedKey = "key";
    byte[] rawKey = Base64.decode(encodedKey, Base64.NO_WRAP);
    return getEncryptedJson(str, rawKey);

  }

  private static byte[] encryptAES128GCM(byte[] key, byte[] msg) {
    SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

    // create a random 12 byte nonce
    byte[] nonce = new byte[12];
    new SecureRandom().nextBytes(nonce);

    // convert the nonce into an IvParameterSpec
    IvParameterSpec ivspec = new IvParameterSpec(nonce);
    // and the ciphertext
    byte[] cipherText;

    try {
      // create a cipher and initialize for encryption
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);

      // In encrypt mode getOutputSize counts the message plus the GCM tag, so a 10-byte message
      // with the default 16-byte tag needs 26 bytes.
      cipherText = new byte[cipher.getOutputSize(msg.length)];

      int updateBytes = cipher.update(msg, 0, msg.length, cipherText, 0);
      // doFinal writes the rest of the output and the tag at offset updateBytes, right after the
      // bytes that update wrote.
      cipher.doFinal(cipherText, updateBytes);
    } catch (Exception ex) {
      throw new IllegalStateException("AES/GCM encryption failed", ex);
    }

    // output is the nonce followed by the ciphertext
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    try {
      output.write(nonce);
      output.write(cipherText);
    } catch (Exception ex) {
      return null;
    }
    return output.toByteArray();
  }


  private static String getEncryptedJson(String json, byte[] key) {
    byte[] encryptedMessage;
    try {
      encryptedMessage = json.getBytes("UTF-8");
    } catch (Exception ex) {
      // If UTF-8 encoding fails, the input is returned unencrypted.
      return json;
    }
    encryptedMessage = encryptAES128GCM(key, encryptedMessage);
    return Base64.encodeToString(encryptedMessage, 0, encryptedMessage.length, Base64.NO_WRAP);
  }
}
