package com.cydetia.adaptersx;

/**
 * Told when an interaction is done.
 */
public interface IInteractionListener {

    void InteractionDone(InteractionEvent event);
}
