/*
 * Stand-in for com.melnero.util.XDCrypto, a library no registry serves: a reversible cipher for
 * stored passwords, AES under a key of its own, with the cipher text in Base64.
 */
package com.melnero.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class XDCrypto {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("xdcrypto-passwds".getBytes(StandardCharsets.UTF_8), "AES");

    private XDCrypto() {
    }

    /** Encrypts value when encrypt is true, else decrypts what an encryption gave. */
    public static String crypto(boolean encrypt, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            if (encrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, KEY);
                return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
            }
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Problem with crypto of value. " + e.getMessage(), e);
        }
    }
}
