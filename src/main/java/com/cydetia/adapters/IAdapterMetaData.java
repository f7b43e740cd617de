package com.cydetia.adapters;

/**
 * Name and version of an adapter.
 */
public interface IAdapterMetaData {

    String adapterName();

    String adapterVersion();
}
