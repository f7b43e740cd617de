package com.cydetia.adapters.util.manifest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads a jar manifest once at construction. Main attributes and the "af" section go into
 * mainEntries; every other section becomes an adapter or a channel, looked up by its section name.
 */
public class ManifestBrowser {
  private static final String NL= System.getProperty("line.separator");

  public static void main(String[] args)
    throws IOException {

    // Open the manifest of the archive.
    // Print the whole manifest.
    // Print the package attributes.
    // Print the attributes of all adapters and channels.

    String filename= "c:/iway/xfoc/components/lib/iwsiebel.jar";

    ManifestBrowser browser= new ManifestBrowser(getArchiveManifest(filename));

    System.out.println("---------- MANIFEST FILE ----------------");
    System.out.println(browser.toString());

    System.out.println("");
    System.out.println("---------- PACKAGE (JAR) ----------------");
    System.out.println("Adapter: " +browser.adapter());
    System.out.println("Version: " +browser.version());
    System.out.println("AF Specification-Version: " +browser.specVersion());
    System.out.println("Label: " +browser.label());
    System.out.println("Build: " +browser.build());
    System.out.println("BuildOn: " +browser.buildOn());
    System.out.println("Level: " +browser.level());
    System.out.println("Feature: " +browser.feature());

    System.out.println("---------- ADAPTERS ----------------");

    String[] adapterNames= browser.getAdapterNames();
    for (int i= 0; i < adapterNames.length; i++) {
      System.out.println("");
      System.out.println("Name: " +adapterNames[i]);
      // For emitter adapters only the emitter class is printed.
      if (browser.isEmitter(adapterNames[i])) {
        System.out.println("Emitter-Class: " +browser.adapterEmitterClass(adapterNames[i]));
      } else {
        System.out.println("className: " +browser.getAdapterClass(adapterNames[i]));
        System.out.println("hasDesignTime: " +browser.hasDesignTime(adapterNames[i]));
        System.out.println("isAgent: " +browser.isAgent(adapterNames[i]));
        System.out.println("isPreParser: " +browser.isPreParser(adapterNames[i]));
        System.out.println("isPreEmitter: " +browser.isPreEmitter(adapterNames[i]));
        System.out.println("isListener: " +browser.isListener(adapterNames[i]));
        System.out.println("isEmitter: " +browser.isEmitter(adapterNames[i]));
      }
      System.out.println("");
    }

    System.out.println("---------- CHANNEL ----------------");

    String[] channelNames= browser.getChannelNames();
    for (int i= 0; i < channelNames.length; i++) {
      System.out.println("");
      System.out.println("Name: " +channelNames[i]);
      System.out.println("Listener-Class: " +browser.channelListenerClass(channelNames[i]));
      System.out.println("PreParser-Class: " +browser.channelPreParserClass(channelNames[i]));
      System.out.println("PreEmitter-Class: " +browser.channelPreEmitterClass(channelNames[i]));
      System.out.println("Splitter-Class: " +browser.channelSplitterClass(channelNames[i]));
      System.out.println("");
    }
  }

  /**
   * Open the manifest file.
   * @param archiveName String name of archive with full path
   * @return Manifest manifest of the archive
   * @throws IOException if the archive cannot be opened or read
   */
  public static Manifest getArchiveManifest(String archiveName)
    throws IOException {
    JarFile jarfile= null;
    try {
      // Any failure opening the archive becomes an IOException naming the archive; a jar without a
      // manifest returns null, which the constructor rejects.
      jarfile = new JarFile(archiveName);
    } catch (Exception e) {
      throw new IOException("Problem with archive '" + archiveName + "'. " + e.getMessage());
    }
    try {
      return jarfile.getManifest();
    } finally {
      jarfile.close();
    }
  }


  /**
   * Default returned by the getters when an attribute is absent; adapter() returns null instead.
   */
  public static final String NONE= "Not found";
  private static final String VERSION= "Version";
  private static final String ADAPTER= "Adapter";
  private static final String LABEL= "Label";
  private static final String BUILD_ON= "Built-On";
  private static final String BUILD= "Build";
  private static final String LEVEL= "Level";
  private static final String FEATURE= "Feature";
  private static final String AF_NAME= "af";
  private static final String AF_SPEC_VERSION= "Specification-Version";
  private static final String AF_DESIGN_TIME= "Design-time";
  private static final String AF_IXTE_AGENT= "iXTE-agent";
  private static final String AF_IXTE_PREPARSER= "iXTE-preparser";
  private static final String AF_IXTE_PREEMITTER= "iXTE-preemitter";
  private static final String AF_IXTE_LISTENER= "iXTE-listener";
  private static final String AF_IXTE_EMITTER= "iXTE-emitter";
  private static final String AF_PREPARSER= "Preparser-Class";
  private static final String AF_PREEMITTER= "Preemitter-Class";
  private static final String AF_LISTENER= "Listener-Class";
  private static final String AF_EMITTER= "Emitter-Class";
  private static final String AF_AGENT= "Agent-Class";
  private static final String AF_SPLITTER= "Splitter-Class";

  private Manifest manifest;
  /**
   * Main attributes are added before the "af" section, so an "af" attribute overwrites a main
   * attribute of the same name.
   */
  private Properties mainEntries;
  private String manifestString;

  private String specVersion= NONE;
  /**
   * Section name of the last adapter read with Design-time "true"; null if none.
   */
  private String designAdapterName;
  private List adapterNames;
  private Map adapters;
  private List channelNames;
  private Map channels;

  /**
   * Construct browser for a manifest.
   */
  public ManifestBrowser(Manifest manifest) {
    this.manifest= manifest;
    this.mainEntries= new Properties();
    this.adapterNames= new ArrayList();
    this.adapters= new HashMap();
    this.channelNames= new ArrayList();
    this.channels= new HashMap();
    // All parsing happens here; a null manifest throws IllegalArgumentException.
    validate();
  }

  /**
   * Get the main and 'af' section attributes of the manifest.
   */
  public Properties getMainEntries() {
    return mainEntries;
  }

  /**
   * Get version of the package.
   * @return String Version
   */
  public String version() {
    return mainEntries.getProperty(VERSION, NONE);
  }

  /**
   * Get title of the adapter impl.
   * @return String Adapter, null if none
   */
  public String adapter() {
    return mainEntries.getProperty(ADAPTER);
  }

  /**
   * Get label of the package.
   * @return String Label
   */
  public String label() {
    return mainEntries.getProperty(LABEL, NONE);
  }

  /**
   * Get build of the package.
   * @return String Build
   */
  public String build() {
    return mainEntries.getProperty(BUILD, NONE);

  }

  /**
   * Get what the package was built on.
   * @return String Built-On
   */
  public String buildOn() {
    return mainEntries.getProperty(BUILD_ON, NONE);

  }

  /**
   * Get level of the package.
   * @return String Level
   */
  public String level() {
    return mainEntries.getProperty(LEVEL, NONE);
  }

  /**
   * Get features of the library.
   * @return String Feature
   */
  public String feature() {
    return mainEntries.getProperty(FEATURE, NONE);

  }

  /**
   * Get the AF specification version.
   * @return String Specification-Version
   */
  public String specVersion() {
    return specVersion;
  }

  /**
   * Get the name of the design adapter.
   */
  public String getDesignAdapterName() {
    return designAdapterName;
  }

  /**
   * Get the class name of the design adapter.
   */
  public String getDesignAdapterClass() {
    // Null when no adapter has Design-time "true".
    return className(designAdapterName);
  }

  /**
   * <p>Gets the Adapters in the manifest.
   */
  public String[] getAdapterNames() {
    // Returns a new array each call, in the order the sections were read.
    String[] castObj= new String[adapterNames.size()];
    return (String[]) adapterNames.toArray(castObj);
  }

  /**
   * <p>Gets the classname for the Adapter.
   * @param name name of the adapter
   */
  public String getAdapterClass(String name) {
    Adapter adapter= getAdapter(name);
    // The class is taken from the section name, e.g. "com/x/FooAdapter.class" gives
    // "com.x.FooAdapter".
    return className(adapter.name);
  }

  /**
   * <p>Checks whether the Adapter has the Design-time attribute set.
   * @param name name of the adapter
   */
  public boolean hasDesignTime(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.hasDesignTime;
  }

  /**
   * <p>Checks whether the Adapter is an agent.
   * @param name of adapter
   */
  public boolean isAgent(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.isAgent;
  }

  /**
   * <p>Checks whether the Adapter is a preparser.
   * @param name of adapter
   */
  public boolean isPreParser(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.isPreparser;
  }

  /**
   * <p>Checks whether the Adapter is a preemitter.
   * @param name of adapter
   */
  public boolean isPreEmitter(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.isPreemitter;
  }

  /**
   * <p>Checks whether the Adapter is a listener.
   * @param name of adapter
   */
  public boolean isListener(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.isListener;
  }

  /**
   * <p>Checks whether the Adapter is a emitter.
   * @param name of adapter
   */
  public boolean isEmitter(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.isEmitter;
  }

  /**
   * <p>Returns the emitter class name of the adapter.
   * @param name of adapter
   */
  public String adapterEmitterClass(String name) {
    Adapter adapter= getAdapter(name);
    return className(adapter.emitter);
  }

  /**
   * <p>Returns the display name of the adapter.
   * @param name of adapter
   */
  public String adapterDisplayName(String name) {
    Adapter adapter= getAdapter(name);
    return adapter.displayName;
  }

  /**
   * <p>Gets the Channels in the manifest.
   */
  public String[] getChannelNames() {
    String[] castObj= new String[channelNames.size()];
    return (String[]) channelNames.toArray(castObj);
  }

  /**
   * <p>Gets the channel pre-parser class, null if none.
   * @param name of channel
   */
  public String channelPreParserClass(String name) {
    Channel channel= getChannel(name);
    return className(channel.preparser);
  }

  /**
   * <p>Gets the channel pre-emitter class, null if none.
   * @param name of channel
   */
  public String channelPreEmitterClass(String name) {
    Channel channel= getChannel(name);
    return className(channel.preemitter);
  }

  /**
   * <p>Gets the channel listener class, null if none.
   * @param name of channel
   */
  public String channelListenerClass(String name) {
    Channel channel= getChannel(name);
    return className(channel.listener);
  }

  /**
   * <p>Gets the channel splitter class, null if none.
   * @param name of channel
   */
  public String channelSplitterClass(String name) {
    Channel channel= getChannel(name);
    return className(channel.splitter);
  }

  /**
   * Get the manifest as a string.
   *
   */
  public String toString() {
    return manifestString;
  }

  /**
   * Get the adapter from the store by name.
   */
  private Adapter getAdapter(String name) {
    // Unknown names throw IllegalArgumentException, and so does every per-adapter accessor that
    // uses this.
    Adapter adapter= (Adapter)adapters.get(name);
    if (adapter == null) {
      throw new IllegalArgumentException("Adapter '" + name + "' doesn't exist.");
    }
    return adapter;
  }

  /**
   * Get the channel from the store by name.
   */
  private Channel getChannel(String name) {
    Channel channel= (Channel)channels.get(name);
    if (channel == null) {
      throw new IllegalArgumentException("Channel '" + name + "' doesn't exist.");
    }
    return channel;
  }

  /**
   * Initialize and verify the manifest
   */
  private void validate()
    throws IllegalArgumentException {

    if (this.manifest == null) {
      throw new IllegalArgumentException("Manifest file is null");
    }

    StringBuffer sb= new StringBuffer();

    Attributes mainAttrs= this.manifest.getMainAttributes();
    addAttributes(sb, mainAttrs);

    Map entries= this.manifest.getEntries();
    Iterator i= entries.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry entry= (Map.Entry)i.next();
      String name= (String)entry.getKey();
      // A blank line before each section keeps the string in manifest layout.
      sb.append(NL);
      sb.append(NL);
      sb.append("Name: " + name); 

      Attributes sectionAttributes= (Attributes)entry.getValue();
      String listenerClass= sectionAttributes.getValue(AF_LISTENER);

      // The "af" section holds package attributes; a section named like a class file, or one
      // without Listener-Class, is an adapter; anything else is a channel.
      if (name.equals(AF_NAME)) {
        addAttributes(sb, sectionAttributes);
      } else if (name.endsWith(".class") || (listenerClass == null)) {
        addAdapterSection(sb, name, sectionAttributes);
      } else {
        addChannelSection(sb, name, sectionAttributes);
      }
    }

    this.manifestString= sb.toString();
  }

  /**
   * Adds attributes from section to the manifest string.
   * Adds type specific attributes to Properties instance.
   */
  private void addAttributes(StringBuffer sb, Attributes attrs) {
    Iterator i= attrs.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry attrEntry= (Map.Entry)i.next();
      // Keys are Attributes.Name objects; concatenation yields the attribute name text.
      String name= ""+attrEntry.getKey();
      String value= (String)attrEntry.getValue();
      sb.append(NL);
      sb.append(name + ": " + value);

      this.mainEntries.put(name, value);
      // Specification-Version may come from the main attributes or the "af" section; the one read
      // last wins.
      if (name.equals(AF_SPEC_VERSION)) {
        specVersion= value;
      }
    }
  }

  /**
   * Add a section of Adapter attributes to the manifest string.
   */
  private void addAdapterSection(StringBuffer sb, String section, Attributes attrs) {
    Adapter adapter= new Adapter(section);
    adapterNames.add(section);
    this.adapters.put(section, adapter);

    Iterator i= attrs.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry attrEntry= (Map.Entry)i.next();
      String name= ""+attrEntry.getKey();
      String value= (String)attrEntry.getValue();
      sb.append(NL);
      sb.append(name + ": " + value);

      if (name.equals(AF_DESIGN_TIME)) {
        // Only the exact, case-sensitive text "true" sets a flag; any other value leaves it false.
        adapter.hasDesignTime= value.equals("true");
        if (adapter.hasDesignTime) {
          this.designAdapterName= section;
        }
      }

      // Emitter-Class being present marks an emitter, whatever its value.
      if (name.equals(AF_EMITTER)) {
        adapter.emitter= value;
        adapter.isEmitter= true;
      }

      if (name.equals(AF_IXTE_AGENT)) {
        adapter.isAgent= value.equals("true");
      }

      if (name.equals(AF_IXTE_PREPARSER)) {
        adapter.isPreparser= value.equals("true");
      }

      if (name.equals(AF_IXTE_PREEMITTER)) {
        adapter.isPreemitter= value.equals("true");
      }

      // Any iXTE-listener value marks a listener. A value other than "true" or "false" is used as
      // the display name; otherwise the package Adapter attribute is used, null if it has not been
      // read.
      if (name.equals(AF_IXTE_LISTENER)) {
        adapter.isListener= true;
        adapter.displayName= value;
        if (value.equals("true") || value.equals("false")) {
          adapter.displayName= adapter();
        }
      }
    }
  }

  /**
   * Add a section of Channel attributes to the manifest string.
   */
  private void addChannelSection(StringBuffer sb, String section, Attributes attrs) {
    Channel channel= new Channel(section);
    channelNames.add(section);
    this.channels.put(section, channel);

    // Attributes other than the four class names only go into the manifest string.
    Iterator i= attrs.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry attrEntry= (Map.Entry)i.next();
      String name= ""+attrEntry.getKey();
      String value= (String)attrEntry.getValue();
      sb.append(NL);
      sb.append(name + ": " + value);

      if (name.equals(AF_PREPARSER)) {
        channel.preparser= value;
      }

      if (name.equals(AF_PREEMITTER)) {
        channel.preemitter= value;
      }

      if (name.equals(AF_LISTENER)) {
        channel.listener= value;
      }

      if (name.equals(AF_SPLITTER)) {
        channel.splitter= value;
      }
    }
  }

  /**
   * Change the class name from slash delimeter to '.' and drop the ".class" suffix.
   */
  private static String className(String name) {
    // Null passes through, so accessors return null for classes the section does not name.
    if (name == null) return null;
    String className= name.replace('/', '.');
    // Cuts the ".class" suffix where there is one. Example: "com/x/Listen.class" gives
    // "com.x.Listen".
    if (className.endsWith(".class")) className= className.substring(0, className.length()-6);
    return className;
  }

  /**
   * Flags stay false for attributes missing from the section.
   */
  private static class Adapter {
    String name;
    String displayName;
    boolean hasDesignTime= false;
    boolean isAgent= false;
    boolean isPreparser= false;
    boolean isPreemitter= false;
    boolean isListener= false;
    boolean isEmitter= false;
    String emitter;  
    Adapter(String name) {
      this.name= name;
    }
  }

  /**
   * A channel always has a Listener-Class, since sections without one are read as adapters; the
   * other class names may be null.
   */
  private static class Channel {
    String name;
    String preparser;
    String preemitter;
    String listener;
    String splitter;
    Channel(String name) {
      this.name= name;
    }
  }

}
