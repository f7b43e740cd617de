/*
 * Wraps one design element as a node that also offers interactions. The constructor copies the
 * element's schema and root attributes. It loads the parameter description resource when parmsDesc
 * is set, and builds a prebuilt interaction helper when the element has an interaction child.
 * Schema getters read text through the RootNode on each call, and interaction calls go to the
 * helper.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.util.interaction.PreBuiltInteraction;
import com.cydetia.adaptersx.IInteraction;
import com.cydetia.adaptersx.IInteractionListener;
import com.cydetia.common.IConfig;
import com.melnero.util.LocaleStringManager;

import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class RunNode extends DesignNode implements IInteraction {
    /**
     * Attribute values are read once at construction; each is null when the element lacks that
     * attribute.
     */
    private final String REQUEST;
    private final String REQUEST_ROOT;
    private final String RESPONSE;
    private final String RESPONSE_ROOT;
    private final String EVENT;
    private final String EVENT_ROOT;
    private final String REPLY;
    private final String REPLY_ROOT;
    private final String PARMSDESC;
    private String INPARMDESC;
    private String OUTPARMDESC;
    private PreBuiltInteraction iUtil = null;

    public RunNode(IConfig config, LocaleStringManager lsm,
            String parentLocation, RootNode xmlRoot, Element node) {
        // The logger comes from the config's container services, so config must provide them.
        super(config.getContainerServices().getLogger(), lsm, parentLocation, xmlRoot, node);

        this.REQUEST = node.attributeValue("request");
        this.REQUEST_ROOT = node.attributeValue("requestRoot");

        this.RESPONSE = node.attributeValue("response");
        this.RESPONSE_ROOT = node.attributeValue("responseRoot");

        this.EVENT = node.attributeValue("event");
        this.EVENT_ROOT = node.attributeValue("eventRoot");

        this.REPLY = node.attributeValue("reply");
        this.REPLY_ROOT = node.attributeValue("replyRoot");

        this.PARMSDESC = node.attributeValue("parmsDesc");

        parseRPCParms();

        if (node.element("interaction") != null) {
            iUtil = PreBuiltInteraction.factory(this,
                    node.element("interaction"), config, lsm);
        }
    }

    private void parseRPCParms() {
        if (PARMSDESC == null) {
            return;
        }

        try {
            // PARMSDESC names a package resource of the adapter, not a file. The document must
            // contain a parms and a row element, whose XML become the input and output
            // descriptions.
            Document document = DocumentHelper.parseText(
                    xmlRoot.loadTextResource(PARMSDESC));

            INPARMDESC = document.selectSingleNode("//parms").asXML();
            OUTPARMDESC = document.selectSingleNode("//row").asXML();
        } catch (DocumentException e) {
            // A parse failure aborts construction of this node, and so the RootNode walk that
            // creates it.
            throw new IllegalStateException("Problem parsing PARMSDESC: "
                    + PARMSDESC);
        }
    }

    public String outParametersDescription() {
        return OUTPARMDESC;
    }

    public String inParametersDescription() {
        return INPARMDESC;
    }

    public String requestRoot() {
        return REQUEST_ROOT;
    }

    public String requestSchema() {
        // Read anew on every call through RootNode.readSchema, with its file, schema directory and
        // resource fallbacks.
        return xmlRoot.readSchema(REQUEST);
    }

    public String responseRoot() {
        return RESPONSE_ROOT;
    }

    public String responseSchema() {
        return xmlRoot.readSchema(RESPONSE);
    }

    public String eventRoot() {
        return EVENT_ROOT;
    }

    public String eventSchema() {
        return xmlRoot.readSchema(EVENT);
    }

    public String replyRoot() {
        // An empty attribute is treated like a missing one, so reply values are null unless set to
        // non-empty text, unlike request, response and event.
        if ((REPLY_ROOT != null) && (REPLY_ROOT.length() > 0)) {
            return REPLY_ROOT;
        }

        return null;
    }

    public String replySchema() {
        if ((REPLY != null) && (REPLY.length() > 0)) {
            return xmlRoot.readSchema(REPLY);
        }

        return null;
    }

    // Interface IInteraction
    public String[] getInteractionList() {
        // Without an interaction child the node reports no interactions and empty parameters.
        if (iUtil == null) {
            return new String[0];
        }

        return iUtil.getInteractionList();
    }

    public String getInteractionParameters(int index) {
        if (iUtil == null) {
            return "";
        }

        return iUtil.getInteractionParameters(index);
    }

    public void setInteractionParameters(int index, Map parameters)
            throws IllegalArgumentException {
        // Requires the node to have an interaction child, as shown by a non-empty
        // getInteractionList.
        iUtil.setInteractionParameters(index, parameters);
    }

    public void startInteraction(int index, String command,
            IInteractionListener listener) {
        iUtil.startInteraction(index, command, listener);
    }
}
