package com.cydetia.adapters.util.config;

import com.cydetia.common.IConfig;
import com.cydetia.common.IContainerServices;
import com.cydetia.common.ILogger;
import com.cydetia.common.IPersistence;
import com.cydetia.common.security.ISecurityManager;
import com.cydetia.common.work.IWorkManager;

import java.util.Locale;

/**
 * This class implements the behavior of getting access methods to
 * the container
 */
public class ConfigImpl implements IConfig {
  private IWorkManager wm;
  private ILogger logger;
  private IPersistence persistence;
  private ISecurityManager security;
  private java.util.Locale locale;

  /**
   * Constructor to set up container access
   *
   * @param locale - the locale to use
   * @param logger - the logger instance to use
   * @param persistence - the persistence service
   * @param wm - the WorkManager
   */
  public ConfigImpl(Locale locale, ILogger logger,
					IPersistence persistence, IWorkManager wm) {
    // The four-argument constructor leaves security null.
    this.locale = locale;
    this.logger = logger;
    this.persistence = persistence;
    this.wm = wm;
  }

  /**
   * Constructor to set up container access
   *
   * @param locale - the locale to use
   * @param logger - the logger instance to use
   * @param persistence - the persistence service
   * @param wm - the WorkManager
   * @param security - the security manager
   */
  public ConfigImpl(Locale locale, ILogger logger,
					IPersistence persistence, IWorkManager wm,
                    ISecurityManager security) {
    this(locale, logger, persistence, wm);
    this.security = security;
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * Each call returns a new view that reads this object's fields when asked. Nothing is copied
   * when the view is built.
   */
  public IContainerServices getContainerServices() {
    return new IContainerServices() {
      public IPersistence getPersistence() {
        return ConfigImpl.this.persistence;
      }

      public IWorkManager getWorkManager() {
        return ConfigImpl.this.wm;
      }

      public ILogger getLogger() {
        return ConfigImpl.this.logger;
      }

      public ISecurityManager getSecurityManager() {
        // Returns null for instances built without a security manager.
        return security;
      }
    };
  }

}
