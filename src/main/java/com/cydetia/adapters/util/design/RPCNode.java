/*
 * Presents a RunNode as an RPC operation node: kind is always OPERATION, and every other call,
 * including the parameter descriptions, is forwarded to the wrapped node.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.NodeKind;
import com.cydetia.adaptersx.IRPCNode;

public class RPCNode implements IRPCNode {
    private RunNode rn;

    public RPCNode(RunNode rn) {
        this.rn = rn;
    }

    public NodeKind kind() {
        return NodeKind.OPERATION;
    }

    public IDesignNode[] children() {
        // Children, name and location are those of the wrapped node, so the location key
        // registered for this wrapper matches it.
        return rn.children();
    }

    public String name() {
        return rn.name();
    }

    public String location() {
        return rn.location();
    }

    public String properties() {
        return rn.properties();
    }

    public String inParametersDescription() {
        return rn.inParametersDescription();
    }

    public String outParametersDescription() {
        return rn.outParametersDescription();
    }
}
