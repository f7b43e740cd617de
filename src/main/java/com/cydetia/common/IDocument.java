package com.cydetia.common;

/**
 * A message document: an XML tree, or bytes for documents that are not XML.
 */
public interface IDocument {

    /** Creates a node of this document that is not yet attached anywhere. */
    INode createNode(String name);

    void setRootTree(INode node);

    INode getRootTree();

    /** The XML of the root, null while there is no root. */
    String getRootXML();

    /** Parses the XML into the root; IllegalArgumentException when it is not well formed. */
    void setRootXML(String xml);

    /** The bytes the document carries, null when none were set. */
    byte[] getBytes();

    void setBytes(byte[] bytes);
}
