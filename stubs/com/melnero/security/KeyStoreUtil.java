/*
 * Stand-in for com.melnero.security.KeyStoreUtil, a library no registry serves. Only the members
 * this project calls.
 */
package com.melnero.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

public class KeyStoreUtil {

    private KeyStoreUtil() {
    }

    /**
     * The key store of that type read from file; where the file does not exist yet, a new empty
     * store, written to file. IllegalStateException when either fails.
     */
    public static KeyStore getKeyStore(String file, String type, String password) {
        try {
            KeyStore keyStore = KeyStore.getInstance(type);
            if (new File(file).exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    keyStore.load(in, password.toCharArray());
                }
            } else {
                keyStore.load(null, password.toCharArray());
                try (OutputStream out = new FileOutputStream(file)) {
                    keyStore.store(out, password.toCharArray());
                }
            }
            return keyStore;
        } catch (Exception e) {
            throw new IllegalStateException("Problem with key store '" + file + "'. " + e.getMessage(), e);
        }
    }
}
