/*
 * Builds request messages into a caller-supplied IDocument, with one static method per operation.
 * Each method creates a root node named by the OPERATIONS entry for its operation index and sets
 * it as the document's root tree. It then attaches child nodes or attributes carrying the call's
 * arguments to that root. Because every call sets a new root, a caller should use a separate
 * document for each message. The int constants index into OPERATIONS and ACTIONS, and the action
 * string decides whether the set methods write the full body or only identifying fields.
 */
package com.cydetia.adapters.util.ae;

import com.cydetia.common.IDocument;
import com.cydetia.common.INode;
import com.melnero.util.INodeTools;

import java.util.Iterator;
import java.util.List;

public class AEMessageFactory {
 /**
  * Indexed by NEW, UPDATE and DELETE; callers pass these strings as the action argument, and only
  * the DELETE value changes what setTargetInfo and setChannelInfo write.
  */
 public static final String[] ACTIONS = {"new", "update", "delete"};
 public static final int NEW = 0;
 public static final int UPDATE = 1;
 public static final int DELETE = 2;

	/**
	 * Each operation constant below must equal the position of its name here, for example
	 * GETSCHEMA is 18 and OPERATIONS[18] is "GETSCHEMA". Inserting a name in the middle of this
	 * array would shift every later constant onto the wrong root name.
	 */
	static public final String[] OPERATIONS = {	"GETADAPTERINFO",
		"SETTARGETINFO",
		"GETTARGETINFO",
		"GETTARGET",
		"RELEASETARGET",
		"GETCOMPONENT",
		"GETCOMPONENTTREE",
		"GETINTERACTION",
		"RUNINTERACTION",
		"GETCHANNELINFO",
		"SETCHANNELINFO",
		"STARTCHANNEL",
		"STOPCHANNEL",
		"GETCHANNELSTATUS",
		"SETPORTINFO",
		"GETPORTINFO",
		"REMOVEPORT",
		"ADDPORT",
		"GETSCHEMA",
		"GETDISPOSITIONINFO",
		"IMPORTTARGET",
		"EXPORTTARGET",
		"GETWSEINFO",
		"SETWSEINFO",
		"ADDWS",
		"GETIBSEINTEGRATION"
										};
	static public final int GETADAPTERINFO = 0;
	static public final int SETTARGETINFO = 1;
	static public final int GETTARGETINFO = 2;
	static public final int GETTARGET = 3;
	static public final int RELEASETARGET = 4;
	static public final int GETCOMPONENT = 5;
	static public final int GETCOMPONENTTREE = 6;
	static public final int GETINTERACTION = 7;
	static public final int RUNINTERACTION = 8;
	static public final int GETCHANNELINFO = 9;
	static public final int SETCHANNELINFO = 10;
	static public final int STARTCHANNEL = 11;
	static public final int STOPCHANNEL = 12;
	static public final int GETCHANNELSTATUS = 13;
	static public final int SETPORTINFO = 14;
	static public final int GETPORTINFO = 15;
	static public final int REMOVEPORT = 16;
	static public final int ADDPORT = 17;
	static public final int GETSCHEMA = 18;
	static public final int GETDISPOSITIONINFO = 19;
	static public final int IMPORTTARGET = 20;
	static public final int EXPORTTARGET = 21;
	static public final int GETWSEINFO = 22;
	static public final int SETWSEINFO = 23;
	static public final int ADDWS = 24;
	static public final int GETIBSEINTEGRATION = 25;

 /**
  * A null target yields a message with only the root node and no children.
  */
 public static void getAdapterInfo(IDocument doc, String target) {
	 INode rootNode = doc.createNode(OPERATIONS[GETADAPTERINFO]);
	 doc.setRootTree(rootNode);
	 if (target == null)
		return;
	 INodeTools.attachNewNode(rootNode, "target", target);
 }

 /**
  * Unlike getAdapterInfo, target is attached without a null check.
  */
 public static void getTargetInfo(IDocument doc, String target) {
	 INode rootNode = doc.createNode(OPERATIONS[GETTARGETINFO]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "target", target);
 }

 /**
  * Calls action.equals, so a null action throws NullPointerException. For "delete" only action and
  * an optional tid are written; other actions also carry target, name, and the optional
  * description and descriptor.
  */
 public static void setTargetInfo(IDocument doc, String action, String tid,
								  String target, String name, String description,
								  INode descriptorNode) {
	 INode rootNode = doc.createNode(OPERATIONS[SETTARGETINFO]);
	 doc.setRootTree(rootNode);
	 INode targetNode = INodeTools.attachNewNode(rootNode, "target");
	 INodeTools.attachNewNode(targetNode, "action", action);
	 if (null != tid)
	 INodeTools.attachNewNode(targetNode, "tid", tid);
	 if (!action.equals(ACTIONS[DELETE])) {
		INodeTools.attachNewNode(targetNode, "target", target);
		INodeTools.attachNewNode(targetNode, "name", name);
		if (null != description)
		   INodeTools.attachNewNode(targetNode, "description", description);
		if (null != descriptorNode)
		   targetNode.setLastChildNode(descriptorNode);
	 }
 }

 /**
  * The descriptor node is attached between the tid and duration calls, without a null check.
  */
 public static void getTarget(IDocument doc, String tid, INode descriptorNode,
							  String duration) {
	 INode rootNode = doc.createNode(OPERATIONS[GETTARGET]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "tid", tid);
	 rootNode.setLastChildNode(descriptorNode);
	 INodeTools.attachNewNode(rootNode, "duration", duration);
 }

 public static void releaseTarget(IDocument doc, String sid) {
	 INode rootNode = doc.createNode(OPERATIONS[RELEASETARGET]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
 }

 /**
  * Location and name become attributes of the component node rather than child nodes; searchSpec
  * is added only when non-null.
  */
 public static void getComponent(IDocument doc, String sid, String location,
								 String name, String searchSpec) {
	 INode rootNode = doc.createNode(OPERATIONS[GETCOMPONENT]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
	 INode componentNode = INodeTools.attachNewNode(rootNode, "component");
	 componentNode.setAttribute("location", location);
	 componentNode.setAttribute("name", name);
	 if (searchSpec != null)
		componentNode.setAttribute("searchSpec", searchSpec);
 }

 /**
  * Builds the same sid and component shape as getComponent, but never includes a searchSpec.
  */
 public static void getSchema(IDocument doc, String sid, String location,
							  String name) {
	 INode rootNode = doc.createNode(OPERATIONS[GETSCHEMA]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
	 INode componentNode = INodeTools.attachNewNode(rootNode, "component");
	 componentNode.setAttribute("location", location);
	 componentNode.setAttribute("name", name);
 }

 /**
  * Reading channels.length throws NullPointerException on a null array. An empty array adds no
  * channel nodes, and {"a","b"} adds two "channel" children; duplicate entries are each written.
  */
 public static void addPort(IDocument doc, String sid, INode componentNode,
							String name, String description, String disposition,
							String[] channels) {
	 INode rootNode = doc.createNode(OPERATIONS[ADDPORT]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
	 rootNode.setLastChildNode(componentNode);
	 INodeTools.attachNewNode(rootNode, "name", name);
	 if (description != null)
		INodeTools.attachNewNode(rootNode, "description", description);
	 INodeTools.attachNewNode(rootNode, "disposition", disposition);
	 for (int i = 0; i < channels.length; i++)
		INodeTools.attachNewNode(rootNode, "channel", channels[i]);
 }
 public static void getInteraction(IDocument doc, String sid, String location, String interactionStr) {
	 INode rootNode = doc.createNode(OPERATIONS[GETINTERACTION]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
	 INodeTools.attachNewNode(rootNode, "location", location);
	 INodeTools.attachNewNode(rootNode, "interactionstr", interactionStr);
 }

 /**
  * The interaction node is appended to the root after the four text fields.
  */
 public static void runInteraction(IDocument doc, String sid, String location, String interactionStr, String command, INode interactionNode) {
	 INode rootNode = doc.createNode(OPERATIONS[RUNINTERACTION]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
	 INodeTools.attachNewNode(rootNode, "location", location);
	 INodeTools.attachNewNode(rootNode, "interactionstr", interactionStr);
	 INodeTools.attachNewNode(rootNode, "command", command);
	 rootNode.setLastChildNode(interactionNode);
 }

 public static void getIbseIntegration(IDocument doc, String sid) {
	 INode rootNode = doc.createNode(OPERATIONS[GETIBSEINTEGRATION]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "sid", sid);
 }

 public static void getChannelInfo(IDocument doc, String target) {
	 INode rootNode = doc.createNode(OPERATIONS[GETCHANNELINFO]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "target", target);
 }

 /**
  * Unlike setTargetInfo, target and name are written even for "delete". Only description,
  * descriptor and ports depend on the action.
  */
 public static void setChannelInfo(IDocument doc, String action, String target,
								   String name, String description,
								   INode descriptorNode, List ports) {
	 INode rootNode = doc.createNode(OPERATIONS[SETCHANNELINFO]);
	 doc.setRootTree(rootNode);
	 INode channelNode = INodeTools.attachNewNode(rootNode, "channel");
     INodeTools.attachNewNode(channelNode, "action", action);
	 INodeTools.attachNewNode(channelNode, "target", target);
     INodeTools.attachNewNode(channelNode, "name", name);
     if (!action.equals(ACTIONS[DELETE])) {
        if (null != description)
           INodeTools.attachNewNode(channelNode, "description", description);
        if (null != descriptorNode)
           channelNode.setLastChildNode(descriptorNode);
        if (ports != null) {
           Iterator i = ports.iterator();
           while (i.hasNext()) {
              // The cast throws ClassCastException if the list holds anything other than String.
              String port = (String)i.next();
              INodeTools.attachNewNode(channelNode, "port", port);
           }
        }
     }
 }

 public static void startChannel(IDocument doc, String name) {
	 startstopChannel(doc, name, STARTCHANNEL);
 }

 public static void stopChannel(IDocument doc, String name) {
	 startstopChannel(doc, name, STOPCHANNEL);
 }

 /**
  * The operation index selects the root name, for example STARTCHANNEL (11) gives "STARTCHANNEL".
  * The channel name goes in a "channel" child, whereas getChannelStatus uses "channelname".
  */
 private static void startstopChannel(IDocument doc, String name, int operation) {
	 INode rootNode = doc.createNode(OPERATIONS[operation]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "channel", name);
 }

 public static void getChannelStatus(IDocument doc, String name) {
	 INode rootNode = doc.createNode(OPERATIONS[GETCHANNELSTATUS]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "channelname", name);
 }

 /**
  * The message consists of the root node alone.
  */
 public static void getDispositionInfo(IDocument doc) {
	 INode rootNode = doc.createNode(OPERATIONS[GETDISPOSITIONINFO]);
	 doc.setRootTree(rootNode);
 }

 public static void getPortInfo(IDocument doc, String target) {
	 INode rootNode = doc.createNode(OPERATIONS[GETPORTINFO]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "target", target);
 }

 /**
  * The descriptor node is optional; without it the message carries only the action.
  */
 public static void setPortInfo(IDocument doc, String action, INode descriptorNode) {
	 INode rootNode = doc.createNode(OPERATIONS[SETPORTINFO]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "action", action);
     if (null != descriptorNode)
        rootNode.setLastChildNode(descriptorNode);
 }

 public static void removePort(IDocument doc, String port) {
	 INode rootNode = doc.createNode(OPERATIONS[REMOVEPORT]);
	 doc.setRootTree(rootNode);
	 INodeTools.attachNewNode(rootNode, "port", port);
 }

}
