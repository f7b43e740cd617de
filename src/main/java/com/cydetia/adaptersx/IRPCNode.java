package com.cydetia.adaptersx;

import com.cydetia.adapters.IDesignNode;

/**
 * A design node for a remote procedure: the descriptions of its in and out parameters.
 */
public interface IRPCNode extends IDesignNode {

    String inParametersDescription();

    String outParametersDescription();
}
