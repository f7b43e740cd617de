package com.cydetia.common;

import java.util.Locale;

/**
 * Configuration the container hands to an adapter at init.
 */
public interface IConfig {

    Locale getLocale();

    IContainerServices getContainerServices();
}
