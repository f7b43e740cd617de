/*
 * Parses an interaction description from an XML string with SAX, building an Interaction with a
 * status, parameters, actions and the tables or members nested under parameters. All parsing
 * happens in the constructor, and any failure is stored rather than thrown, so callers check
 * hasError before using getInteraction or errorToString. The handler keeps the last param seen as
 * the target for layout, column and value text. The last layout's Table or Member receives the
 * columns that follow, and the Table also receives rows. Element text is gathered across
 * characters callbacks into charData and consumed in endElement.
 */
package com.cydetia.adapters.util.interaction;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLInteraction implements ContentHandler {
   public static String NEWLINE = System.getProperty("line.separator");
   
   /**
    * Text of the current param or field element, which SAX may deliver in several characters
    * calls; cleared at every end tag.
    */
   private StringBuffer charData = new StringBuffer();
   
   /**
    * First failure from parser setup or parsing. When set, the interaction may be partial, or null
    * if parsing failed before startDocument.
    */
   private Exception exception = null;
   
   private String xmlString;
   
   private Interaction interaction;
   private Parameter currentParm;
   private Table currentTable;
   private Member currentMember;
   
   // used for resolving rows, since a row can span characters callbacks
   private String[] row;
   private int columnIndex = 0;
   
   // used for resolveing CDATA sections
   private String currentTag = "";
   
   
   /**
    * Never throws; every exception from parser creation or parsing is kept in exception.
    */
   public XMLInteraction(String xmlString) {
      this.xmlString = xmlString;
      try {
         StringReader sr = new StringReader(xmlString);
         InputSource is = new InputSource(sr);
         
         XMLReader sax = null;
         // Try to create an instance via SAX2 first,
         // and if we fail, then fall back to an explicit
         // parser (i.e. Xerces);
         try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setNamespaceAware(true);
            sax = f.newSAXParser().getXMLReader();
         } catch (Exception e) {
            sax = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
         }
         // Applied to whichever reader was created, before parse starts.
         disableExternalEntities(sax);
         
         sax.setContentHandler(this);
         sax.parse(is);
      } catch (Exception e) {
         exception = e;
      }
   }
   
   // Keeps the parser from resolving external entities and DTDs.
   private static void disableExternalEntities(XMLReader sax) {
      setFeatureIfSupported(sax, "http://xml.org/sax/features/external-general-entities", false);
      setFeatureIfSupported(sax, "http://xml.org/sax/features/external-parameter-entities", false);
      setFeatureIfSupported(sax, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
   }
   
   /**
    * Setting an unrecognised or unsupported feature throws a SAXException subclass, so the failure
    * is ignored and the parser keeps its default.
    */
   private static void setFeatureIfSupported(XMLReader sax, String feature, boolean value) {
      try {
         sax.setFeature(feature, value);
      } catch (SAXException e) {
         // feature not known to this parser
      }
   }
   
   
   public Interaction getInteraction() {
      return interaction;
   }
   
   public boolean hasError() {
      return exception != null;
   }
   
   /**
    * Call only when hasError is true. Combines the message, the line and column for parse errors,
    * the stack trace and the full input XML.
    */
   public String errorToString() {
      StringBuffer sb = new StringBuffer();
      sb.append(NEWLINE);
      sb.append("- Message: ");sb.append(exception.getMessage());
      if (exception instanceof SAXParseException) {
         sb.append(NEWLINE);
         sb.append("At line");
         sb.append(((SAXParseException)exception).getLineNumber());
         sb.append(" column ");
         sb.append(((SAXParseException)exception).getColumnNumber());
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
   
   public void startDocument() 
   throws SAXException {
      // A new Interaction is created for each parse, so it exists even when the root element is
      // empty.
      interaction = new Interaction();
   }
   
   
   public void endDocument() 
   throws SAXException {
      
   }
   
   public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) 
   throws SAXException {
      String eName = lName; // element name
      if ("".equals(eName)) eName = qName; // namespaceAware = false
      // Remembered so characters knows whether to collect text; only the innermost open element
      // counts.
      currentTag = eName;
      // Element names match case-insensitively; other elements are ignored, but they still replace
      // currentTag, so their text is dropped.
      if (eName.equalsIgnoreCase("status")) {
         handleStatus(attrs);
      } else if (eName.equalsIgnoreCase("param")) {
         handleParameter(attrs);
      } else if (eName.equalsIgnoreCase("action")) {
         handleAction(attrs);
      } else if (eName.equalsIgnoreCase("layout")) {
         // A layout belongs to the most recent param. Table-typed params get a Table that later
         // column and row elements fill, and other params get a Member that receives only columns.
         if (currentParm.getType().equals(Parameter.TYPE_TABLE)) {
            currentTable = currentParm.addTable();
         } else {
            currentMember = currentParm.addMember();
         }
      } else if (eName.equalsIgnoreCase("column")) {
         handleColumn(attrs);
      } else if (eName.equalsIgnoreCase("row")) {
         // The row array is sized from the columns declared so far, so layout columns must come
         // before rows; columnIndex restarts for each row.
         row = new String[currentTable.getColumnCount()];
         columnIndex = 0;
      } 
   }
   
   
   public void endElement(String namespaceURI, String lName, String qName) 
   throws SAXException {
      // Cleared first so text after a closing tag and before the next element is not collected.
      currentTag = "";
      String eName = lName; // element name
      if ("".equals(eName)) eName = qName; // namespaceAware = false
      if (eName.equalsIgnoreCase("row")) {
         // Added at the row end tag with whatever fields were filled; slots without a field
         // element stay null.
         currentTable.addRow(row);
      }
      
      // Text belongs to the element just closed. param text becomes the parameter value, and field
      // text fills the next row slot. For example, a three-column row with fields a, empty and c
      // yields {"a", "", "c"}.
      if (charData.length() > 0) {
         if (eName.equalsIgnoreCase("param")) {
            currentParm.setValue(charData.toString());
         } else if (eName.equalsIgnoreCase("field")) {
            // Extra field elements beyond the layout's column count stop parsing with a
            // SAXException, which the constructor records.
            if (columnIndex >= currentTable.getColumnCount()) throw new SAXException("Row field exceeds layout column count.");
            row[columnIndex++] = charData.toString();
         }
      } else {
         if (eName.equalsIgnoreCase("field")) {
            if (columnIndex >= currentTable.getColumnCount()) throw new SAXException("Row field exceeds layout column count.");
            row[columnIndex++] = ""; // empty field
         }
      }
      // Reset on every end tag, so text from one element never leaks into the next.
      charData.setLength(0);
   }
   
   public void characters(char[] buf, int offset, int len) 
   throws SAXException {
      // Only the lowercase tag names param and field collect text; text anywhere else is
      // discarded.
      if (currentTag.equals("param")) {
         charData.append(buf, offset, len);
      } else if (currentTag.equals("field")) {
         charData.append(buf, offset, len);
      }
   }
   
   /**
    * The remaining ContentHandler callbacks are required by the interface and do nothing.
    */
   public void endPrefixMapping(String prefix) 
   throws SAXException {
   }
   
   public void ignorableWhitespace(char[] ch, int start, int length) 
   throws SAXException {
      
   }
   
   public void processingInstruction(String target, String data) 
   throws SAXException {
      
   }
   
   public void setDocumentLocator(Locator locator) {
      
   }
   
   public void skippedEntity(String name) 
   throws SAXException {
      
   }
   
   public void startPrefixMapping(String prefix, String uri) 
   throws SAXException {
      
   }
   
   private void handleStatus(Attributes attrs) {
      // A missing code attribute passes null to setStatusCode.
      String code = attrs.getValue("code");
      interaction.setStatusCode(code);
   }
   
   private void handleParameter(Attributes attrs) {
      String name = "";
      String label = "";
      String type = "";
      String description = null;
      String required = null;
      String enumName = null;
      String def = null;
      String value = null;
      String editable = null;
      
      // Attributes match case-insensitively by local name, or by qualified name when the local
      // name is empty. name, label and type default to empty strings and the rest to null when
      // absent.
      for (int i=0; i<attrs.getLength(); i++) {
         String aName = attrs.getLocalName(i); // Attr name 
         if ("".equals(aName)) aName = attrs.getQName(i);
         if (aName.equalsIgnoreCase("name")) {
            name = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("label")) {
            label = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("type")) {
            type = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("description")) {
            description = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("required")) {
            required = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("enum")) {
            enumName = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("default")) {
            def = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("value")) {
            value = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("editable")) {
            editable = attrs.getValue(i);
         }
      }
      // Becomes the target for later layout, column and value text until the next param element.
      currentParm = new Parameter(name, label, type, description, required, enumName, def, value, editable);
      interaction.addParameter(currentParm);
   }
   
   
   private void handleAction(Attributes attrs) {
      // Missing label or command attributes are passed on as null.
      String label = attrs.getValue("label");
      String cmd = attrs.getValue("command");
      interaction.addAction(label,cmd);
   }
   
   private void handleColumn(Attributes attrs) {
      String name = "";
      String enumName = null;
      // Only the value TRUE in any case counts as editable; any other value, or no attribute, is
      // false.
      String editable = "false";
      
      for (int i=0; i<attrs.getLength(); i++) {
         String aName = attrs.getLocalName(i); // Attr name 
         if ("".equals(aName)) aName = attrs.getQName(i);
         if (aName.equalsIgnoreCase("name")) {
            name = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("enum")) {
            enumName = attrs.getValue(i);
         } else if (aName.equalsIgnoreCase("editable")) {
            editable = attrs.getValue(i);
         } 
      }
      // Routes the column by the enclosing param's type, the same choice made at its layout
      // element, so it lands in the Table or Member created there.
      if (currentParm.getType().equals(Parameter.TYPE_TABLE)) {
         currentTable.addColumn(name, enumName, editable.equalsIgnoreCase("TRUE"));
      } else {
         currentMember.addColumn(name, enumName, editable.equalsIgnoreCase("TRUE"));
      }
   }
   
}
