/*
 * Checks the XML that each AEMessageFactory request builder writes into one document. Each call
 * replaces the document's root, so the same doc is reused within a test and shows only the latest
 * request. Optional fields are left out when not wanted.
 */
package com.cydetia.adapters.util.ae;

import static org.junit.Assert.assertEquals;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import org.junit.Test;

public class AEMessageFactoryTest {

    /**
     * JUnit makes a new instance per test, so each test starts with a fresh empty document.
     */
    private final IDocument doc = UtilsFactory.INSTANCE.buildDocument();

    /**
     * The node is the root of a separate document, so the builders must move it across documents.
     */
    private INode descriptor() {
        IDocument other = UtilsFactory.INSTANCE.buildDocument();
        INode node = other.createNode("descriptor");
        other.setRootTree(node);
        return node;
    }

    @Test
    public void setTargetInfoSendsAllForNewAndOnlyActionAndTidForDelete() {
        // For "new", every field plus the descriptor is written.
        AEMessageFactory.setTargetInfo(doc, "new", "t1", "host", "n", "d", descriptor());
        assertEquals("<SETTARGETINFO><target><action>new</action><tid>t1</tid><target>host</target>"
                + "<name>n</name><description>d</description><descriptor/></target></SETTARGETINFO>",
                doc.getRootXML());

        // For "delete", only action and tid are written.
        AEMessageFactory.setTargetInfo(doc, "delete", "t1", "host", "n", "d", descriptor());
        assertEquals("<SETTARGETINFO><target><action>delete</action><tid>t1</tid></target></SETTARGETINFO>",
                doc.getRootXML());
    }

    @Test
    public void getComponentWritesSearchSpecOnlyWhenGiven() {
        // searchSpec becomes an attribute only when it is non-null.
        AEMessageFactory.getComponent(doc, "s1", "/a", "b", "x=1");
        assertEquals("<GETCOMPONENT><sid>s1</sid><component location=\"/a\" name=\"b\" searchSpec=\"x=1\"/>"
                + "</GETCOMPONENT>", doc.getRootXML());

        AEMessageFactory.getComponent(doc, "s1", "/a", "b", null);
        assertEquals("<GETCOMPONENT><sid>s1</sid><component location=\"/a\" name=\"b\"/></GETCOMPONENT>",
                doc.getRootXML());
    }

    @Test
    public void getSchemaNamesItsComponent() {
        AEMessageFactory.getSchema(doc, "s1", "/a", "b");
        assertEquals("<GETSCHEMA><sid>s1</sid><component location=\"/a\" name=\"b\"/></GETSCHEMA>", doc.getRootXML());
    }

    @Test
    public void addPortListsItsChannelsInOrder() {
        // An unattached node from another document shows up as an empty element.
        INode component = UtilsFactory.INSTANCE.buildDocument().createNode("component");
        // The null after the name adds no element, and the channels follow in array order.
        AEMessageFactory.addPort(doc, "s1", component, "p", null, "file", new String[] {"c1", "c2"});
        assertEquals("<ADDPORT><sid>s1</sid><component/><name>p</name><disposition>file</disposition>"
                + "<channel>c1</channel><channel>c2</channel></ADDPORT>", doc.getRootXML());
    }

    @Test
    public void channelRequestsNameTheirOperation() {
        AEMessageFactory.stopChannel(doc, "c1");
        assertEquals("<STOPCHANNEL><channel>c1</channel></STOPCHANNEL>", doc.getRootXML());
        AEMessageFactory.getChannelStatus(doc, "c1");
        // The status request names its element channelname, while the stop request uses channel.
        assertEquals("<GETCHANNELSTATUS><channelname>c1</channelname></GETCHANNELSTATUS>", doc.getRootXML());
    }
}
