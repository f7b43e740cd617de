/*
 * Stand-in for com.melnero.util.INodeTools, a library no registry serves. Only the members this
 * project calls.
 */
package com.melnero.util;

import com.cydetia.common.INode;
import com.melnero.idom.XmlNode;

import org.dom4j.DocumentHelper;

public class INodeTools {

    private INodeTools() {
    }

    /** Appends a new, empty child element named name to node and returns it. */
    public static INode attachNewNode(INode node, String name) {
        return attachNewNode(node, name, null);
    }

    /** Appends a new child element named name to node, with the value when one is given. */
    public static INode attachNewNode(INode node, String name, String value) {
        INode child = new XmlNode(DocumentHelper.createElement(name));
        if (value != null) {
            child.setValue(value);
        }
        node.setLastChildNode(child);
        return child;
    }
}
