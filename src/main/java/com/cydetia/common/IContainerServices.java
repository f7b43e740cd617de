package com.cydetia.common;

import com.cydetia.common.security.ISecurityManager;
import com.cydetia.common.work.IWorkManager;

/**
 * Services the container offers to its adapters.
 */
public interface IContainerServices {

    IWorkManager getWorkManager();

    IPersistence getPersistence();

    ILogger getLogger();

    ISecurityManager getSecurityManager();
}
