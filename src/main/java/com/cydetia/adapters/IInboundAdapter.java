package com.cydetia.adapters;

/**
 * An adapter that receives messages and hands them to its listeners.
 */
public interface IInboundAdapter extends IAdapterBase {

    void addInboundEventListener(IInboundEventListener l) throws IllegalStateException;

    void removeInboundEventListener(IInboundEventListener l) throws IllegalStateException;
}
