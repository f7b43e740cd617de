/*
 * Finds a security directory from two system properties, creating it if needed, then reads an
 * optional security.properties file there that may override the keystore type and password. It
 * then loads a keystore and a truststore once, in the constructor. If no truststore file exists,
 * the keystore object also serves as the truststore. The getters only return these loaded values.
 */
package com.cydetia.adapters.util.security;

import com.cydetia.adapters.util.IOUtil;
import com.cydetia.common.ILogger;
import com.cydetia.common.security.ISecurityManager;
import com.melnero.security.KeyStoreUtil;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Properties;

/**
 * Reference implementation for the security manager.
 */
public class SecurityManagerImpl implements ISecurityManager {

	private static final String KEYSTORE_NAME   = "keystore" ;	
	private static final String TRUSTSTORE_NAME = "truststore" ;	

	private KeyStore keyStore ;
	private KeyStore trustStore ;
	
	private String storepass = "melnero" ;
	private String storetype = "jks" ;
	
	private ILogger logger ;
	
	/**
	 * Constructor.
	 */
	public SecurityManagerImpl(ILogger logger) {
		super() ;
		
		this.logger = logger ;
		
		File keyStoreDir = securityDir() ;
		// This must run before the file names are built, because storetype is also the file
		// extension; for example, a type of pkcs12 makes the name keystore.pkcs12.
		securityProperties(keyStoreDir.getAbsolutePath()) ;
		
		String keyStoreFile = keyStoreDir.getAbsolutePath() + File.separator + 
			KEYSTORE_NAME + "." + storetype ;
		
		logger.info("Security manager using keystore : "+keyStoreFile) ;
		
		keyStore = KeyStoreUtil.getKeyStore(keyStoreFile, storetype, 
				storepass) ;
		
		String trustStoreFile = keyStoreDir.getAbsolutePath() + File.separator + 
		TRUSTSTORE_NAME + "." + storetype ;

		File trustFile = new File(trustStoreFile) ;
		
		// With no truststore file, both fields refer to the same KeyStore object.
		if ( ! trustFile.exists() ) {
			trustStore = keyStore ;
			logger.info("Security manager using keystore file as truststore.") ;
		}
		else {
			logger.info("Security manager using trusttore : "+trustStoreFile) ;
			// Debatable if we should look for a trust store pass
			trustStore = KeyStoreUtil.getKeyStore(trustStoreFile, storetype, 
					storepass) ;
		}
	}
	
	private File securityDir() {
		String iwayHome = System.getProperty("iway.home") ;
		if ( iwayHome != null ) {
			logger.info("iway.home is set to '"+iwayHome+"'.") ;
		}
		String iwayConfig = System.getProperty("iway.config") ;
		if ( iwayConfig != null ) {
			logger.info("iway.config is set to '"+iwayConfig+"'.") ;
		}
		
		// Both properties are required; for example, home /opt/h and config c give
		// /opt/h/config/c/security.
		if ( iwayHome != null && iwayConfig != null ) {
			
			String keyStorePath = iwayHome + File.separator + "config" + 
				File.separator + iwayConfig + File.separator + "security" ;
			
			File keyStoreDir = new File(keyStorePath) ;
			// The result of mkdirs is ignored, so a directory that already exists is accepted as
			// it is.
			keyStoreDir.mkdirs() ; // First time launch
			return keyStoreDir ;
		}
		else {
			// Construction fails here when either property is unset.
			throw new IllegalStateException("iway.home or iway.config is null") ;
		}
	}
	
	private void securityProperties(String rootDir) {
		Properties info = null ;
		try {
			info = IOUtil.loadProperties(rootDir, "security.properties") ;
		}
		catch (IOException ioe) {
			logger.info("Using default: keystore.type=jks and keystore.password=melnero") ;
			return ;
		}
		logger.info("Using keystore.type and keystore.password from security.properties") ;
		
		// Keys absent from the file keep the current defaults.
		storetype = info.getProperty("keystore.type", storetype) ;
		storepass = info.getProperty("keystore.password", storepass) ;
	}
	
	/**
	 * @see com.cydetia.common.security.ISecurityManager#getKeyStore()
	 */
	public KeyStore getKeyStore() {
		return keyStore ;
	}

	/**
	 * @see com.cydetia.common.security.ISecurityManager#getKeyStorePass()
	 */
	public String getKeyStorePass() {
		return storepass ;
	}

	/**
	 * @see com.cydetia.common.security.ISecurityManager#getTrustStore()
	 */
	public KeyStore getTrustStore() {
		return trustStore ;
	}
}
