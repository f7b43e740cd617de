/*
 * Builds a document node by node, checks its serialized XML, then parses it back and walks it. The
 * document also makes a round trip through a file, and a missing file must be rejected.
 */
package com.cydetia.adapters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildsSerializesAndParsesATree() throws Exception {
        IDocument doc = UtilsFactory.INSTANCE.buildDocument();
        INode root = doc.createNode("root");
        doc.setRootTree(root);
        root.setAttribute("x", "y");
        // With a value the new child gets text; without one it stays empty and serializes as <b/>.
        JUnitConfig.attachNewNode(doc, root, "a", "1");
        JUnitConfig.attachNewNode(doc, root, "b");

        String xml = "<root x=\"y\"><a>1</a><b/></root>";
        assertEquals(xml, doc.getRootXML());

        IDocument parsed = JUnitConfig.buildDocument();
        parsed.setRootXML(xml);
        INode a = parsed.getRootTree().getFirstChildNode();
        assertEquals("y", parsed.getRootTree().getAttribute("x"));
        // a's sibling is b and b has none, so the parsed root has exactly the two children.
        assertNull(a.getRightNode().getRightNode());

        File file = tmp.newFile("doc.xml");
        JUnitConfig.writeXMLString(file, xml);
        assertEquals(xml, JUnitConfig.buildDocument(file).getRootXML());
    }

    /**
     * A missing file comes out as IllegalArgumentException, not as an IOException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aMissingFileIsNoDocument() {
        JUnitConfig.buildDocument(new File(tmp.getRoot(), "none.xml"));
    }
}
