package com.cydetia.adaptersx;

import java.util.Map;

/**
 * Design-time interactions a node offers, e.g. adding nodes to the tree.
 */
public interface IInteraction {

    String[] getInteractionList();

    /** The interaction XML of the interaction at index. */
    String getInteractionParameters(int index);

    void setInteractionParameters(int index, Map parameters) throws IllegalArgumentException;

    void startInteraction(int index, String command, IInteractionListener listener);
}
