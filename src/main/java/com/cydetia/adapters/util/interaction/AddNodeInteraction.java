/*
 * Adds a new service, event or combined eventop node to the persisted design data. load reads the
 * element's type attribute, records the parent, and builds two parallel lists: the menu labels and
 * the XML resource names behind them. getInteractionParameters serves a resource by index, and
 * setInteractionParameters turns submitted values into a dom4j element, stores it and refreshes
 * the root. load must run before the other methods.
 */
package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.TextUtils;
import com.cydetia.adapters.util.design.RunNode;
import com.cydetia.adaptersx.IInteractionListener;
import com.cydetia.common.IPersistence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AddNodeInteraction extends PreBuiltInteraction {
    
    public static final String EVENT = "Add Event";
    public static final String EVENT_XML = "addEventNode.xml";
    public static final String SERVICE = "Add Service";
    public static final String SERVICE_XML = "addServiceNode.xml";
    public static final String OPERATION = "Add Operation";
    public static final String OPERATION_XML = "addOperationNode.xml";
    
    /**
     * Parallel arrays filled by load: iList[i] is the label of the choice whose parameter XML is
     * resource xList[i]. Both stay null until load runs.
     */
    String [] iList = null;
    String [] xList = null;
    RunNode   parent = null;
    
    public String[] getInteractionList() {
        return iList;
    }
    /**
     * The index matches getInteractionList, so it must lie within the arrays built by load. A
     * missing or unreadable resource is logged and rethrown unchecked.
     */
    public String getInteractionParameters(int index) {
        try {
            return TextUtils.loadPackageTextResource(this, xList[index]);
        } catch (IOException e) {
            logger.error("Unable to load Resource for Interaction");
            throw new RuntimeException("Unable to load Resource");
        }
    }
    /**
     * Values are cast to String outside the try block, so a non-String value throws
     * ClassCastException directly. A present req_root marks a service node, and a present ev_root
     * marks an event node.
     */
    public void setInteractionParameters(int index, Map parameters) throws IllegalArgumentException {
        
        String name = null;
        String desc = null;
        String req_root = null;
        String req_schema = null;
        String res_root = null;
        String res_schema = null;
        String ev_root = null;
        String ev_schema = null;
        String rep_root = null;
        String rep_schema = null;
        
        boolean serviceNode = false;
        boolean eventNode = false;
        
        if (parameters.get("name") != null) {
            name = (String) parameters.get("name");
        }
        if (parameters.get("description") != null) {
            desc = (String) parameters.get("description");
        }
        if (parameters.get("req_root") != null) {
            serviceNode = true;
            req_root = (String) parameters.get("req_root");
        }
        if (parameters.get("req_schema") != null) {
            req_schema= (String) parameters.get("req_schema");
        }
        if (parameters.get("res_root") != null) {
            res_root = (String) parameters.get("res_root");
        }
        if (parameters.get("res_schema") != null) {
            res_schema = (String) parameters.get("res_schema");
        }
        if (parameters.get("ev_root") != null) {
            eventNode = true;
            ev_root = (String) parameters.get("ev_root");
        }
        if (parameters.get("ev_schema") != null) {
            ev_schema = (String) parameters.get("ev_schema");
        }
        if (parameters.get("rep_root") != null) {
            rep_root  = (String) parameters.get("rep_root");
        }
        if (parameters.get("rep_schema") != null) {
            rep_schema  = (String) parameters.get("rep_schema");
        }
                
        try {
            Element  node = null;            
            // Both flags give eventop, req_root alone gives service, and ev_root alone gives
            // event. With neither, node stays null, the first addAttribute throws, and the catch
            // below reports it as IllegalArgumentException.
            if (serviceNode && eventNode) {
                node = DocumentHelper.createElement("eventop");
            } else if (serviceNode) {
                node = DocumentHelper.createElement("service");
            } else if (eventNode) {
                node = DocumentHelper.createElement("event");
            } 
            node.addAttribute("description", desc);
            node.addAttribute("name", name);
            if (serviceNode) {
                node.addAttribute("request", req_schema);
                node.addAttribute("requestRoot", req_root);
                node.addAttribute("response", res_schema);
                node.addAttribute("responseRoot", res_root);
            }
            if (eventNode) {
                node.addAttribute("event", ev_schema);
                node.addAttribute("eventRoot", ev_root);
                node.addAttribute("reply", rep_schema);
                node.addAttribute("replyRoot", rep_root);
            }
            IPersistence persist = config.getContainerServices().getPersistence();
            // The XML text is stored under the node's name as key before the parent's root updates
            // its persisted document.
            persist.store(name, node.asXML());
            
            parent.getRoot().updatePersistedDoc();
        } catch (Exception e) {
            // The cause's message is appended with no separator, and the original exception is not
            // chained.
            throw new IllegalArgumentException("Error Ocurred adding Node" + e.getMessage());
        }
    }
    /**
     * Index and command are ignored; the listener gets an interaction with status UPDATE and no
     * parameters or actions.
     */
    public void startInteraction(int index, String command, IInteractionListener listener) {
        Interaction interaction = new Interaction();
        interaction.setStatusCode(Interaction.UPDATE);
        listener.InteractionDone( new InteractionEventExtnd(this, interaction));
    }
    @Override
    public void load(RunNode parent, Element element) {
        this.parent = parent;
        ArrayList iTempList = new ArrayList();
        ArrayList xTempList = new ArrayList();
        String type = element.attributeValue("type");
        // Matching is by substring, so the checks overlap: type "eventop" also contains "event",
        // giving iList [Add Event, Add Operation] and xList [addEventNode.xml,
        // addOperationNode.xml].
        if (type.indexOf("service") != -1) {
            iTempList.add(SERVICE);
            xTempList.add(SERVICE_XML);
        }
        if (type.indexOf("event") != -1) {
            iTempList.add(EVENT);
            xTempList.add(EVENT_XML);
        }
        if (type.indexOf("eventop") != -1) {
            iTempList.add(OPERATION);
            xTempList.add(OPERATION_XML);
        }
        iList = (String[]) iTempList.toArray(new String[iTempList.size()]);
        xList = (String[]) xTempList.toArray(new String[xTempList.size()]);
    }
}
