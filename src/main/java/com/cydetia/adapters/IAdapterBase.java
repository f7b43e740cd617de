package com.cydetia.adapters;

import com.cydetia.common.IConfig;

import java.util.Map;

/**
 * Life cycle of an adapter as the container drives it: init, activate, passivate, destroy.
 */
public interface IAdapterBase {

    void init(IConfig config) throws IllegalArgumentException;

    void activate(Map parameters) throws IllegalStateException;

    void passivate();

    void destroy();

    IAdapterMetaData getMetaData();

    /** The XML descriptor of the parameters that activate takes. */
    String parametersDescription();
}
