package com.cydetia.common.security;

import java.security.KeyStore;

/**
 * Key and trust stores offered by the container.
 */
public interface ISecurityManager {

    KeyStore getKeyStore();

    String getKeyStorePass();

    KeyStore getTrustStore();
}
