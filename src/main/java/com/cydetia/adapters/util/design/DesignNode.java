package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.NodeKind;
import com.cydetia.adapters.util.properties.ComplexProperty;
import com.cydetia.adapters.util.properties.Properties;
import com.cydetia.common.ILogger;
import com.melnero.util.LocaleStringManager;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * This class implements the behavior of design node, it represents
 * each node in the design heirarchy build by the DesignAdapterBuilder
 * It is the basic implementation class
 *
 * @see com.cydetia.adapters.util.design.DesignAdapterBuilder
 */

public class DesignNode implements IDesignNode {

  private final ILogger logger;
  private final LocaleStringManager lsm;

  /** the current location xpath */
  private final String LOCATION;

  /** subnodes, may have */
  private IDesignNode [] children;

  /** root node object */
  final RootNode xmlRoot;

  /** node represented by this object */
  final Element node;

  /** node type */
  private NodeKind KIND= NodeKind.FOLDER;

  /**
   * usual constructor
   */
  public DesignNode(ILogger logger, LocaleStringManager lsm,
                          String parentLocation, RootNode xmlRoot, Element node)
  {
     this.xmlRoot = xmlRoot;
     this.node = node;
     this.logger = logger;
     this.lsm = lsm;
     // Built as the parent location, a "/" and the name attribute, e.g. "/root" and "svc" give
     // "/root/svc". A missing name attribute puts "null" into the path.
     LOCATION = parentLocation +"/"+ name();
     // Must run after LOCATION is set, because the children's locations are derived from it. The
     // subtree is built eagerly at construction.
     children = buildChildren();
      // nodes without children are TYPE
      if (node.nodeCount() <= 0) {
         KIND = NodeKind.TYPE;
      }
  }

  /**
   * Sets the type of the node, unknown types are ignored
   *
   * @param type a string representing the type to set
   */
  void setType(String type) {
     // The type must be non-null. Matching ignores case. An unrecognised type leaves the current
     // kind unchanged.
     if (type.equalsIgnoreCase(NodeKind.FOLDER.toString())) {
       KIND = NodeKind.FOLDER;
     } else if (type.equalsIgnoreCase(NodeKind.SERVICE.toString())) {
       KIND = NodeKind.SERVICE;
     } else if (type.equalsIgnoreCase(NodeKind.INTERFACE.toString())) {
       KIND = NodeKind.INTERFACE;
     } else if (type.equalsIgnoreCase(NodeKind.MESSAGE.toString())) {
        KIND = NodeKind.MESSAGE;
     } else if (type.equalsIgnoreCase(NodeKind.OPERATION.toString())) {
        KIND = NodeKind.OPERATION;
     } else if (type.equalsIgnoreCase(NodeKind.IN.toString())) {
        KIND = NodeKind.IN;
     } else if (type.equalsIgnoreCase(NodeKind.OUT.toString())) {
        KIND = NodeKind.OUT;
     } else if (type.equalsIgnoreCase(NodeKind.INOUT.toString())) {
        KIND = NodeKind.INOUT;
     } else if (type.equalsIgnoreCase(NodeKind.TYPE.toString())) {
       KIND = NodeKind.TYPE;
     } else if (type.equalsIgnoreCase(NodeKind.EXCEPTION.toString())) {
       KIND = NodeKind.EXCEPTION;
     }
  }

      /** implementation of the root node getter */
      public RootNode getRoot() { return xmlRoot;}

  /** build the children design nodes */
  private IDesignNode [] buildChildren() {
        return xmlRoot.treeWalk(LOCATION, node);
  }

  /** children getter */
  public IDesignNode [] children() { return children;}


  /** name getter */
  public String name() {return node.attributeValue("name");}


  /** kind getter */
  public NodeKind kind() {
     // This getter can rewrite KIND. A node with any content whose kind is not FOLDER or SERVICE
     // becomes FOLDER here, overriding what setType chose.
     final boolean isContainerType =
         (KIND == NodeKind.FOLDER || KIND == NodeKind.SERVICE);

     // nodes with children that are not containers become folders
     if (node.nodeCount() > 0 && !isContainerType) {
        KIND = NodeKind.FOLDER;
     }
     return KIND;
  }


  /** location getter */
  public String location() { return LOCATION;}

  /**
   * Variable amount of node attributes may exist. We should pass them thru
   * to the caller for various reasons
   *
   * @return all attributes for the given node in a DataProperties document
   */
  public String properties() {
      // The name attribute is expected to be one of the attributes. With at most one attribute
      // nothing remains to report, so null is returned rather than an empty document.
      if (node.attributeCount() <= 1) {
         return null;
      }
      // passback all attributes
      Properties p = new Properties();
      ComplexProperty complex = p.addComplexProperty("Attributes");
      Iterator i = node.attributeIterator();

      while (i.hasNext()) {
          Attribute attr = (Attribute) i.next();
          if ("name".equals(attr.getName())) { continue;}
          // Every attribute other than name is passed back typed as "string", in the element's
          // attribute order.
          complex.addSimpleProperty(attr.getName(), "string", attr.getValue());
      }
      return p.toXML();
  }
}
