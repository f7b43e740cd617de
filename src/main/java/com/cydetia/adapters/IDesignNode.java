package com.cydetia.adapters;

/**
 * A node of an adapter's design tree.
 */
public interface IDesignNode {

    IDesignNode[] children();

    String name();

    NodeKind kind();

    /** The path of names from the top of the tree, e.g. "/folder/service". */
    String location();

    /** The node's other attributes as properties XML, or null. */
    String properties();
}
