/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 data and returns the
 * ciphertext in Base64.
 */
package com.prirozo.cca.utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encryptWithRsa(String text, String encodedPublicKey) {
        // Any failure, such as a malformed key or input too long for PKCS#1 padding (at most 245
        // bytes with a 2048-bit key), is printed and leaves this null.
        String encyptedText = null;
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey, 0)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Flag 0 is Base64.DEFAULT, so the returned text contains line breaks.
            encyptedText = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encyptedText;
    }
}
