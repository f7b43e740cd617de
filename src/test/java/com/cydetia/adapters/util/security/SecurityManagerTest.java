/*
 * Starts SecurityManagerImpl against a temporary home, set through the iway.home and iway.config
 * system properties, and checks the stores it keeps under home/config/<config>/security. With no
 * files there, it creates keystore.jks and uses the key store as the trust store. A
 * security.properties sets type and password, and a truststore file of that type is then loaded as
 * a separate store. Without iway.config the constructor throws IllegalStateException.
 */
package com.cydetia.adapters.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.util.IOUtil;
import com.cydetia.adapters.util.logger.LoggerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File securityDir;

    @Before
    public void pointAtTemporaryHome() {
        // Both properties must be set before start(), which builds the manager.
        System.setProperty("iway.home", tmp.getRoot().getPath());
        System.setProperty("iway.config", "base");
        // The folder where the tests expect the manager's files: home, then config, the config
        // name and security.
        securityDir = new File(tmp.getRoot(), "config/base/security");
    }

    @After
    public void clear() {
        // System properties outlive a test, so they are removed to keep them from reaching other
        // tests.
        System.clearProperty("iway.home");
        System.clearProperty("iway.config");
    }

    private SecurityManagerImpl start() {
        // The logger writes into a StringWriter that nothing reads, which keeps the manager's log
        // out of the test output.
        return new SecurityManagerImpl(new LoggerImpl(new PrintWriter(new StringWriter())));
    }

    @Test
    public void firstStartCreatesAnEmptyKeystoreThatServesAsTruststore() throws Exception {
        SecurityManagerImpl security = start();

        assertTrue(new File(securityDir, "keystore.jks").isFile());
        assertEquals(0, security.getKeyStore().size());
        // With no security.properties, the password is the built-in default.
        assertEquals("melnero", security.getKeyStorePass());
        // With no truststore file, the trust store is the very same object as the key store.
        assertSame(security.getKeyStore(), security.getTrustStore());
    }

    @Test
    public void securityPropertiesSetTypeAndPasswordAndATruststoreFileIsUsed() throws Exception {
        // The security folder does not exist before the manager first runs, so it is made here to
        // hold the files written before start().
        securityDir.mkdirs();
        // The type given here also names both files: keystore.pkcs12 and truststore.pkcs12.
        IOUtil.writeFile(new File(securityDir, "security.properties").getPath(),
                "keystore.type=pkcs12\nkeystore.password=secret\n");
        KeyStore trust = KeyStore.getInstance("pkcs12");
        // Loading from null makes an empty store, which is then saved under the same password the
        // properties give.
        trust.load(null, null);
        try (OutputStream out = new FileOutputStream(new File(securityDir, "truststore.pkcs12"))) {
            trust.store(out, "secret".toCharArray());
        }

        SecurityManagerImpl security = start();

        assertTrue(new File(securityDir, "keystore.pkcs12").isFile());
        assertEquals("secret", security.getKeyStorePass());
        // Upper-casing makes the check independent of the case in which the provider reports the
        // type.
        assertEquals("PKCS12", security.getTrustStore().getType().toUpperCase());
        // When a truststore file is present, the trust store is a separate object from the key
        // store.
        assertNotSame(security.getKeyStore(), security.getTrustStore());
    }

    @Test(expected = IllegalStateException.class)
    public void homeAndConfigMustBothBeSet() {
        System.clearProperty("iway.config");
        start();
    }
}
