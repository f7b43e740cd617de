/*
 * Stand-in for the nodes of com.melnero.idom.XmlDocument, a library no registry serves: an INode
 * over a dom4j element. Only the members this project calls.
 */
package com.melnero.idom;

import com.cydetia.common.INode;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.CDATA;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.Text;

public class XmlNode implements INode {

    private final Element element;

    public XmlNode(Element element) {
        this.element = element;
    }

    /** The element, taken out of its parent or document. */
    Element detached() {
        return (Element) element.detach();
    }

    public void setValue(String value) {
        element.setText(value);
    }

    public void setAttribute(String name, String value) {
        element.addAttribute(name, value);
    }

    public String getAttribute(String name) {
        return element.attributeValue(name);
    }

    public void setLastChildNode(INode node) {
        element.add(((XmlNode) node).detached());
    }

    public INode getFirstChildNode() {
        List children = element.elements();
        return children.isEmpty() ? null : new XmlNode((Element) children.get(0));
    }

    public INode getRightNode() {
        Element parent = element.getParent();
        if (parent == null) {
            return null;
        }
        List siblings = parent.elements();
        int next = siblings.indexOf(element) + 1;
        return next < siblings.size() ? new XmlNode((Element) siblings.get(next)) : null;
    }

    public List getAllChildren() {
        List children = new ArrayList();
        for (Object child : element.elements()) {
            children.add(new XmlNode((Element) child));
        }
        return children;
    }

    public void setCDATA(boolean cdata) {
        String text = element.getText();
        for (Object child : new ArrayList(element.content())) {
            if (child instanceof Text || child instanceof CDATA) {
                element.remove((Node) child);
            }
        }
        if (cdata) {
            element.addCDATA(text);
        } else {
            element.addText(text);
        }
    }
}
