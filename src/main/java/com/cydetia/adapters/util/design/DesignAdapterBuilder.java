package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.common.IConfig;
import com.cydetia.common.ILogger;
import com.cydetia.common.IPersistence;
import com.melnero.util.LocaleStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class builds the DesignNode heirarchy for an adapter
 *
 * @see com.cydetia.adapters.IDesignNode
 */
public class DesignAdapterBuilder {

  public final static String LOC_SEPARATOR = "/";
  public final static char LOC_SEPARATOR_CHAR = '/';
  final LocaleStringManager lsm;
  final ILogger logger;
  final IPersistence persist;
  final IConfig config;
  /** the adapter object */
  final Object adapterObject;
  /** the adapter meterdata file */
  private String metadataXML = "metadata.xml";
  /** the adapter's java package */
  private String myPackage = null;
  /** the adapter's exposed name */
  private String adapterName = null;
  /** user defined adapter name/value attributes */
  private HashMap adapterAttribs = null;
  /** metadata xml root */
  private RootNode xmlroot;

  /**
   * This constructor leaves adapterAttribs null.
   */
  public DesignAdapterBuilder(Object adapter, IConfig config,
                          LocaleStringManager lsm, String metadataXML) {
    adapterObject = adapter;
    logger = config.getContainerServices().getLogger();
    persist = config.getContainerServices().getPersistence();
    this.lsm = lsm;
    this.config = config;
    this.metadataXML = metadataXML;
  }

  public DesignAdapterBuilder(Object adapter, IConfig config,
                          LocaleStringManager lsm, String metadataXML, HashMap attributes) {
    adapterObject = adapter;
    logger = config.getContainerServices().getLogger();
    this.lsm = lsm;
    this.metadataXML = metadataXML;
    adapterAttribs = attributes;
    this.config = config;
    persist = config.getContainerServices().getPersistence();
  }

  /**
   * This method is used to "explode" the metadata xml file for a given
   * adapter.  There is no design implication with this method other
   * than to ensure that the metadata xml definitiions are "correct"
   */
  public void explode() {
     // The parsed tree is discarded rather than stored in xmlroot, so a later explore parses the
     // metadata again.
     new RootNode(this, metadataXML, adapterAttribs);
  }

  /**
   * This method returns an array of top level IDesignNode from the
   * metadata xml file for the given adapter
   *
   * @return IDesignNode[]
   */
  public IDesignNode[] explore() {
     // The tree is built on the first call and reused after that, so later metadata changes are
     // not seen.
     if (xmlroot == null) {
        xmlroot = new RootNode(this, metadataXML, adapterAttribs);
     }
     return xmlroot.explore();
  }

  /**
   * This method returns an array of IDesignNode below the given parent
   * location from the metadata xml file for the given adapter
   *
   * @param parentLocation a string representing the parent's location
   *                       extracted from the IDesignNode
   * @return IDesignNode[]
   */
  public IDesignNode[] explore(String parentLocation) {
      if (xmlroot == null) {
         xmlroot = new RootNode(this, metadataXML, adapterAttribs);
      }
      return xmlroot.explore(parentLocation);
  }

  /**
   * Gets a specific node from a specific location, expanding each
   * ancestor location on the way.
   * Returns null if the location string cannot be found...
   *
   * @see com.cydetia.adapters.util.design.DesignAdapterBuilder#explore(String)
   */
  public IDesignNode lookup(String location) {
    if (location == null) {
        throw new IllegalArgumentException(lsm.getString("ex.nulllocation"));
    }

    // A location with no "/" is never found and yields null.
    int idx = location.indexOf(LOC_SEPARATOR, 0);
    if (idx == -1) {
       return null;  // broken
    }

    // Walk thru the location. We need to enumerate all
    // substrings in a separate list
    List locationParts = new ArrayList();

    int i;
    // Starting at index 1 skips a leading separator, so no empty prefix is added. For example,
    // "/a/b/c" yields "/a", "/a/b", then "/a/b/c".
    for (i = 1; i < location.length(); i++) {
        char c = location.charAt(i);
        if (c == LOC_SEPARATOR_CHAR) {
            locationParts.add(location.substring(0,i));
            logger.debug("Added location part: " +
                location.substring(0,i));
        }
    }
    locationParts.add(location);  // put full location as the last one
    logger.debug("Added final location part: " + location);


    // make sure the top level of the tree is built
    explore();

    int size = locationParts.size();

    // Each ancestor must exist in turn. The first missing prefix returns null before any deeper
    // level is expanded.
    for (i = 0; i < size; i++) {
        IDesignNode node = xmlroot.lookup((String)locationParts.get(i));
        if (node == null) {
          return null;      // does not exist
        } else {
           // expand on this tree
           node.children();
        }
    }

    // With all the ancestors expanded, look up the requested node
    IDesignNode node = xmlroot.lookup(location);
    if (node == null) {
       logger.debug("This node guy is null here.");
    }
    return node;
  }
}
