package com.cydetia.adapters;

/**
 * Receives the events of an inbound adapter.
 */
public interface IInboundEventListener {

    void onMessage(InboundEvent event);

    void onActivate();

    void onPassivate();
}
