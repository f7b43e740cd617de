package com.cydetia.common;

import java.util.List;

/**
 * An element of an IDocument.
 */
public interface INode {

    void setValue(String value);

    /** A null value removes the attribute. */
    void setAttribute(String name, String value);

    String getAttribute(String name);

    /** Moves the node, also one of another document, to the end of this node's children. */
    void setLastChildNode(INode node);

    INode getFirstChildNode();

    /** The next sibling element, null after the last. */
    INode getRightNode();

    /** A copy of the list of child elements. */
    List getAllChildren();

    /** Writes the text as CDATA when true. */
    void setCDATA(boolean cdata);
}
