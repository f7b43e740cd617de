package com.cydetia.adapters;

/**
 * A design node for a service: its request and response roots and schemas.
 */
public interface IServiceNode extends IDesignNode {

    String requestRoot();

    String requestSchema();

    String responseRoot();

    String responseSchema();
}
