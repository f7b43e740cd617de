/*
 * Stand-in for com.melnero.idom.XmlDocument, a library no registry serves: the default IDocument,
 * here handed on to dom4j. Only the members this project calls.
 */
package com.melnero.idom;

import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;

public class XmlDocument implements IDocument {

    private Document document = DocumentHelper.createDocument();
    private byte[] bytes;

    public XmlDocument() {
    }

    /** Parses the stream. */
    public XmlDocument(InputStream in) throws DocumentException {
        document = new SAXReader().read(in);
    }

    public INode createNode(String name) {
        return new XmlNode(DocumentHelper.createElement(name));
    }

    public void setRootTree(INode node) {
        document.setRootElement(((XmlNode) node).detached());
    }

    public INode getRootTree() {
        return document.getRootElement() == null ? null : new XmlNode(document.getRootElement());
    }

    public String getRootXML() {
        return document.getRootElement() == null ? null : document.getRootElement().asXML();
    }

    public void setRootXML(String xml) {
        try {
            document = DocumentHelper.parseText(xml);
        } catch (DocumentException e) {
            throw new IllegalArgumentException("Problem parsing XML. " + e.getMessage(), e);
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
