/*
 * Parses a descriptor definition XML string and localizes it for display. The constructor runs the
 * whole pass at once, so getDescriptor and getTemplate only read the stored results. The root's
 * template attribute is saved and then cleared. Each option, group and param node beneath it,
 * three levels deep, has its display text replaced by strings from the LocaleStringManager, and
 * each param receives a type attribute. A definition that fails to parse makes the constructor
 * throw IllegalArgumentException.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;
import com.cydetia.common.INode;
import com.melnero.util.LocaleStringManager;

public final class DescriptorBuilder {

  /**
   * Values for a param node's type attribute; processParamNode writes STRING or ENUM.
   */
  private static final String STRING = "string";
  private static final String PASSWD = "passwd";
  private static final String FILE   = "file";
  private static final String BOOLEAN= "boolean";
  private static final String DIR    = "dir";
  private static final String ENUM   = "enum";
  private static final String INT    = "int";

  private LocaleStringManager lsm;
  private ILogger logger;
  private String descriptorDefinition;
  /**
   * Holds the parsed tree after localization; it is filled by process() during construction.
   */
  private IDocument descriptorDoc;
  /**
   * Stays null when the definition's root has no template attribute.
   */
  private String template;

  public DescriptorBuilder(ILogger logger,
                           LocaleStringManager lsm,
                           String descriptorDefinition) {
    this.logger     = logger;
    this.lsm        = lsm;
    this.descriptorDefinition = descriptorDefinition;

    if (logger.isDebugEnabled()) {
      logger.debug("Processing descriptor definition :" +
                         descriptorDefinition);
    }

    // Parsing happens here, so construction fails with IllegalArgumentException if the definition
    // is not valid XML.
    process();
  }

  public String getDescriptor() {
    // Returns the rewritten tree, with the template attribute cleared and localized text in place
    // of the keys.
    return descriptorDoc.getRootXML();
  }

  public String getTemplate() {
    // A missing template is only logged during processing; the failure surfaces here, when a
    // caller needs the template.
    if (template == null) {
      throw new IllegalArgumentException("Descriptor definition is missing the template attribute");
    }
    return template;
  }

  private void process() {
    final UtilsFactory utilsFactory = UtilsFactory.INSTANCE;
    descriptorDoc = utilsFactory.buildDocument();

    try {
      descriptorDoc.setRootXML(descriptorDefinition);
    } catch (Exception e) {
      String msg = "Problem parsing descriptor definition";
      logger.fatal(msg, e);
      // The parse exception is logged but not chained into the thrown exception.
      throw new IllegalArgumentException(msg);
    }

    INode descriptorNode = descriptorDoc.getRootTree();

    template = descriptorNode.getAttribute("template");

    if (template == null) {
      logger.info("Descriptor definition is missing the template attribute. Fine if not a shim");
    } else {
      logger.debug("Descriptor definition template :" + template + ":");
    }

    //no longer need it...
    descriptorNode.setAttribute("template", null);

    // process the children of the descriptor...
    INode optionNode;
    // Each root child is treated as an option node, each of its children as a group, and each of
    // theirs as a param.
    for (optionNode = descriptorNode.getFirstChildNode();
                               optionNode != null;
                               optionNode = optionNode.getRightNode()) {
      processOptionNode(optionNode);
    }
  }

  private void processOptionNode(INode optionNode) {
    // The stored title is a key suffix, for example title="general" is looked up as
    // "option.general" and replaced by the localized text.
    optionNode.setAttribute("title",
        lsm.getString("option." + optionNode.getAttribute("title")));

    INode groupNode;
    for (groupNode = optionNode.getFirstChildNode();
                              groupNode != null;
                              groupNode = groupNode.getRightNode()) {
      processGroupNode(groupNode);
    }
  }

  private void processGroupNode(INode groupNode) {
    groupNode.setAttribute("title",
        lsm.getString("group." + groupNode.getAttribute("title")));

    INode paramNode;
    for (paramNode = groupNode.getFirstChildNode();
                         paramNode != null;
                         paramNode = paramNode.getRightNode()) {
      processParamNode(paramNode);
    }
  }

  private void processParamNode(INode paramNode) {
    // For name="host" the label key is "param.host.label" and the description key is
    // "param.host.description".
    final String paramKey = paramNode.getAttribute("name");
    paramNode.setAttribute("label",
              lsm.getString("param." + paramKey + ".label"));
    final String description = lsm.getString("param." + paramKey + ".description");
    // A result starting with this text is treated as a missing entry, so no description attribute
    // is written.
    if (description != null && !description.startsWith("Cannot find message associated")) {
       paramNode.setAttribute ("description", description);
    }

    // An enum attribute overrides any declared type, for example type="int" with an enum attribute
    // becomes "enum". A param with neither attribute defaults to "string".
    if (paramNode.getAttribute("enum") != null) {
      paramNode.setAttribute("type", ENUM);
    }

    if (paramNode.getAttribute("type") == null) {
      paramNode.setAttribute("type", STRING);
    }
  }

}
