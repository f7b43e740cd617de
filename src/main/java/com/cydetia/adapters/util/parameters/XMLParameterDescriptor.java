/*
 * Builds a Descriptor tree from parameter XML by acting as its own SAX content handler, and each
 * constructor runs the whole parse. A failure is stored rather than thrown, so callers check
 * hasError before using getDescriptor. Start tags create the descriptor, option, group or
 * parameter. End tags attach them upward: param into group, group into option, option into
 * descriptor. The current* fields carry the nodes under construction from one callback to the
 * next, and text inside a param element becomes its value.
 */
package com.cydetia.adapters.util.parameters;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLParameterDescriptor implements org.xml.sax.ContentHandler {
  public static String NEWLINE = System.getProperty("line.separator");

  /**
   * Collects the text of the param element being read; emptied at every end tag.
   */
  private StringBuffer charData   = new StringBuffer();
  /**
   * Holds the first exception from reader setup or parsing. Once it is set, getDescriptor may be
   * null or hold only what was built before the failure.
   */
  private Exception exception     = null;
  /**
   * Set only by the String constructor, for the error report. After parsing a stream it stays
   * null, and the report then shows "null".
   */
  private String xmlString;
  private Descriptor descriptor;
  /**
   * Nodes under construction: the start-tag handlers set them and endElement consumes them.
   * currentOption and currentGroup go back to null when their own element closes.
   */
  private Parameter currentParm;
  private Group currentGroup;
  private Option currentOption;
  /**
   * Name of the last start tag, cleared at each end tag, so characters only sees text that comes
   * before the next tag.
   */
  private String currentTag = "";

  public XMLParameterDescriptor(InputStream ist) {
    try {
      InputSource is   = new InputSource(ist);
      XMLReader sax = null;
      try {
        // Namespace awareness makes the reader report local names; the handlers still fall back to
        // qualified names when a local name is empty.
        javax.xml.parsers.SAXParserFactory f = javax.xml.parsers.SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        sax = f.newSAXParser().getXMLReader();
      }
      catch (Exception e) {
        // Used only when the JAXP factory cannot supply a reader; if this also fails, the outer
        // catch records the error.
        sax = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
      }
      // Must run before parse, because features are set for the next parse.
      disableExternalEntities(sax);

      sax.setContentHandler(this);
      sax.parse(is);
    }
    catch (Exception e) {
      exception = e;
    }
  }

  public XMLParameterDescriptor(String xmlString) {
    this.xmlString = xmlString;
    try {
      StringReader sr = new StringReader(xmlString);
      InputSource is   = new InputSource(sr);
      XMLReader sax = null;
      try {
        javax.xml.parsers.SAXParserFactory f = javax.xml.parsers.SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        sax = f.newSAXParser().getXMLReader();
      }
      catch (Exception e) {
        sax = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
      }
      disableExternalEntities(sax);
      sax.setContentHandler(this);
      sax.parse(is);
    }
    catch (Exception e) {
      exception = e;
    }
  }

  // Keeps the parser from resolving external entities; parsers without these features are left as they are.
  private static void disableExternalEntities(XMLReader reader) {
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (SAXException e) {
      // feature not supported by this parser
    }
  }

  public Descriptor getDescriptor() {
    return descriptor;
  }

  public boolean hasError() {
    return (exception != null);
  }

  /**
   * Call only when hasError is true, since otherwise exception is null and getMessage throws
   * NullPointerException. The report holds the message, the line and column for a
   * SAXParseException, the stack trace and the input XML.
   */
  public String errorToString() {
    StringBuffer sb   = new StringBuffer();

    sb.append(NEWLINE);
    sb.append("*** ERROR PROCESSING ADAPTER METADATA");
    sb.append(NEWLINE);
    sb.append("- Message: ");
    sb.append(exception.getMessage());

    if (exception instanceof org.xml.sax.SAXParseException ) {
      sb.append(NEWLINE);
      sb.append("At line");
      sb.append(((org.xml.sax.SAXParseException)exception).getLineNumber());
      sb.append(" column ");
      sb.append(((org.xml.sax.SAXParseException)exception).getColumnNumber());
    }

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    exception.printStackTrace(pw);
    sb.append(NEWLINE);
    sb.append("- CallStack: ");
    sb.append(NEWLINE);
    sb.append(sw.toString());
    sb.append(NEWLINE);
    sb.append("- XML: ");
    sb.append(NEWLINE);
    sb.append(xmlString);

    return sb.toString();
  }


   /************************************************************************\
   *** IMPLEMENTS org.xml.sax.ContentHandler **************************
  \************************************************************************/
    public void startDocument() throws SAXException { }
    public void endDocument() throws SAXException {}

    public void startElement(String namespaceURI,
                           String lName, // local name
                           String qName, // qualified name
                           Attributes attrs) throws SAXException {

      // The qName fallback covers readers that leave the local name empty.
      String eName = lName; // element name
      if ("".equals(eName))
        eName = qName;      // namespaceAware = false
      currentTag = eName;
      if (eName.equalsIgnoreCase("descriptor")){
        handleDescriptor(attrs);
      }else if (eName.equalsIgnoreCase("option")){
        handleOption(attrs);
      }else if (eName.equalsIgnoreCase("group")){
        handleGroup(attrs);
      }else if (eName.equalsIgnoreCase("param")){
        handleParameter(attrs);
      }
    }


    public void endElement(String namespaceURI,
                         String lName, // local name
                         String qName  // qualified name
                         ) throws SAXException {
      currentTag = "";
      String eName = lName; // element name
      if ("".equals(eName))
        eName = qName; // namespaceAware = false

      // Requires a descriptor start tag to have come first, because descriptor is dereferenced
      // here; a group likewise needs an enclosing option.
      if (eName.equalsIgnoreCase("option")){
        descriptor.addOption(currentOption);
        currentOption = null;
      }else if (eName.equalsIgnoreCase("group")){
        currentOption.add(currentGroup);
        currentGroup = null;
      }else if (eName.equalsIgnoreCase("param")){
        // A param outside any option or group gets an untitled Option and Group created here.
        // Neither is cleared when the param ends, so later loose params join the same implicit
        // group.
        if (currentOption == null) {
          currentOption = new Option(null);
          descriptor.addOption(currentOption);
        }
        if(currentGroup == null)  {
            currentGroup  = new Group(null);
         currentOption.add(currentGroup);
        }

        // The parameter is attached before its text is set; the same object is updated below.
        currentGroup.add(currentParm);
      }

      // Non-empty element text is passed to setValue after the constructor got the value
      // attribute. For an empty element setValue is not called.
      if (charData.length() > 0 && eName.equalsIgnoreCase("param") ){
        currentParm.setValue(charData.toString());
      }
      charData.setLength(0);

    }


    public void characters(char [] buf,
                           int offset,
                           int len) throws SAXException {
      // Compared case-sensitively, unlike startElement. Text can arrive in several chunks, hence
      // the appending.
      if (currentTag.equals("param")) {
              charData.append(buf, offset, len);
      }
    }

    public void endPrefixMapping(String prefix) throws SAXException {}
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
    public void processingInstruction(String target, String data) throws SAXException {}
    public void setDocumentLocator(org.xml.sax.Locator locator) {}
    public void skippedEntity(String name) throws SAXException {}
    public void startPrefixMapping(String prefix, String uri) throws SAXException {}

  /************************************************************************\
   *** Handlers
  \************************************************************************/
    private void handleDescriptor(Attributes attrs) {
        String format = attrs.getValue("format");
        String channelName = attrs.getValue("channel");
        descriptor = new Descriptor();
        descriptor.setFormat(format);
        descriptor.setChannelName(channelName);
    }

    private void handleOption(Attributes attrs) {
        String title = attrs.getValue("title");
        currentOption =new Option(title);
    }

    private void handleGroup(Attributes attrs) {
        String title = attrs.getValue("title");
        currentGroup =new Group(title);
    }

    private void handleParameter(Attributes attrs) {
        String name = "";
        String label = "";
        String type  = "";
        String description = null;
        String required = null;
        String enumValues = null;
        String def = null;
        String value = null;

        // Attribute names match ignoring case. A repeated name keeps the last value read, missing
        // name, label and type stay empty strings, and the rest stay null.
        for (int i = 0 ; i < attrs.getLength(); i++){
          String aName = attrs.getLocalName(i); // Attr name
          if ( "".equals(aName) )
            aName = attrs.getQName(i);
          if ( aName.equalsIgnoreCase("name") )
            name = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("label") )
            label = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("type") )
            type = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("description") )
            description = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("required") )
            required = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("enum") )
            enumValues = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("default") )
            def = attrs.getValue(i);
          else if ( aName.equalsIgnoreCase("value") )
            value = attrs.getValue(i);
        }

      currentParm = new Parameter(name,label, type,description,required,enumValues,def,value);
    }
}
