/*
 * Parses an XML properties descriptor into a Properties object using SAX, and acts as its own
 * content handler. The constructor parses at once and never throws. Any exception from the parser
 * or from the handler methods is stored and reported through hasError and errorToString. The
 * current* fields track the element that is open. Field values are collected column by column and
 * turned into rows when the collection ends. Start and end element names are matched without
 * regard to case.
 */
package com.cydetia.adapters.util.properties;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLProperties implements ContentHandler {

	private static boolean DEBUG = false;
	
	public static String NEWLINE = System.getProperty("line.separator");
	/**
	 * Text inside an element can arrive over several characters() calls, so it is gathered here,
	 * read in endElement, and then reset.
	 */
	private StringBuffer charData = new StringBuffer();
	private Exception exception = null;
	private String xmlString;
	
	private Properties properties;
	private SimpleProperty currentSimple;
	private ComplexProperty currentComplex;
	private Collection currentCollection;
	private List currentColData; // used to build up a potential column
	private List colData; // used to store columns until full collection is built
	private int firstRowCount = -1; // the number of row elements under column collection
	private int currentRowCount; // number of row elements under current column
	/**
	 * Holds the name of the latest start tag and is cleared at every end tag. Text that follows a
	 * nested end tag, such as whitespace after </field>, is therefore not gathered.
	 */
	private String currentTag = "";
	
	
	/**
	 * Callers should check hasError() before using getProperties(). On failure the Properties may
	 * be partly filled, or null if parsing stopped before startDocument.
	 */
	public XMLProperties(String xmlString) {
		this.xmlString = xmlString;	
		try {
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			XMLReader sax = null;
			try {
				SAXParserFactory f = SAXParserFactory.newInstance();
				// Namespace awareness fills in local names. The handlers fall back to qualified
				// names when the local name is empty.
				f.setNamespaceAware(true);
				sax= f.newSAXParser().getXMLReader();
			}		
			catch (Exception e) {
				// fall back to the Xerces parser
				sax= XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			}
			// do not resolve external entities
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature can throw SAXNotRecognizedException or SAXNotSupportedException; that
			// lands in the catch below and counts as a parse error.
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sax.setContentHandler(this);
			sax.parse(is);
		}
		catch(Exception e) { // keep the exception around for hasError() / errorToString()
			// Runtime exceptions thrown by the handlers also end up here, for example "Properties
			// descriptor is empty." or an inconsistent row count.
			exception = e;	
		}
	}
	
	Properties getProperties() {
		return properties;
	}
	
	public boolean hasError() {
		return (exception!=null);
	}
	
	/**
	 * Precondition: hasError() is true, since the stored exception is used directly.
	 */
	public String errorToString() {
		StringBuffer sb = new StringBuffer();
		sb.append(NEWLINE);
		sb.append("- Message: ");
		sb.append(exception.getMessage());
		if(exception instanceof SAXParseException) {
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

	
	/**
	 * A new Properties object and new column buffers are created for each document.
	 */
	public void startDocument() throws SAXException {
		properties = new Properties();
		colData = new ArrayList();
		currentColData = new ArrayList();
	}
	
	public void endDocument() throws SAXException {
		if(properties.getSimplePropertyNames().length==0 &&	
			properties.getComplexPropertyNames().length==0 &&
			properties.getCollectionNames().length==0) {
			throw new IllegalArgumentException("Properties descriptor is empty.");
		}
	}
	
	/**
	 * lName is empty when the reader is not namespace aware.
	 */
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {	
		if(DEBUG) {System.out.println("local name: '"+lName+"' qualified name: '"+qName+"'.");}
		String eName = lName;
		if("".equals(eName)) eName = qName; // fall back to qualified name when no local name
		currentTag = eName;
		
		if (eName.equalsIgnoreCase("simpleProperty")) {
			handleSimpleProperty(attrs);
			
		} else if (eName.equalsIgnoreCase("complexProperty")) {
			handleComplexProperty(attrs);
		}
		else if(eName.equalsIgnoreCase("collection")) {
			handleCollection(attrs);
			// Resetting after handleCollection lets the first column of this collection set the
			// row count that the later columns must match.
			firstRowCount=-1;
		}
		else if(eName.equalsIgnoreCase("column")) {
			handleColumn(attrs);
			currentRowCount=0;
		}
		
	}
	
	public void endElement(String namespaceURI, String lName, String qName) throws SAXException {
		currentTag = "";
		String eName = lName;
		if("".equals(eName)) eName = qName; // fall back to qualified name when no local name
		// A simple property goes to the top level unless it sits inside a complex property. It is
		// added before its value is set further down; for the top-level case, Properties keeps
		// this same object, so the value still reaches it.
		if(eName.equalsIgnoreCase("simpleProperty")) {	
			if(currentComplex==null) {
				properties.addSimpleProperty(currentSimple);
			}
			else {
				currentComplex.add(currentSimple);
			}
		}
		else if(eName.equalsIgnoreCase("complexProperty")){
			// The complex property is added only at its end tag, after all its children have been
			// added to it.
			properties.addComplexProperty(currentComplex);
			currentComplex = null;
		}
		else if(eName.equalsIgnoreCase("column")){
			// The first column fixes the row count. With columns holding 3, 3 and 2 fields, the
			// third column throws IllegalStateException.
			if(firstRowCount == -1) {
				firstRowCount = currentRowCount;
			}
			else if(currentRowCount != firstRowCount){
				throw new IllegalStateException("Inconsistent row count in column '"+currentCollection.getColumnCount()+"' collection '"+currentCollection.getName()+"'.");
			}
			colData.add( (String[])currentColData.toArray(new String[0]) );
			currentColData.clear();
		}
		else if(eName.equalsIgnoreCase("collection")){
			// Turns columns into rows. With colData [[r1c1,r2c1],[r1c2,r2c2]] and firstRowCount 2,
			// the rows become [r1c1,r1c2] and [r2c1,r2c2]. If the collection has no columns,
			// firstRowCount stays -1 and no row is added.
			properties.addCollection(currentCollection);
			int colCount = currentCollection.getColumnCount();
			for(int i=0;i<firstRowCount;i++) {
				String row[] = new String[colCount];
				for(int j=0;j<colCount;j++) {
					String[] cols = (String[])colData.get(j);
					row[j] = cols[i];
				}
				currentCollection.addRow(row);
			}
			currentCollection = null;
			colData.clear();
		}
		// This runs for the element that has just closed. Each field, including an empty one, adds
		// one value and raises currentRowCount by one.
		if(charData.length()>0) {
			if(eName.equalsIgnoreCase("simpleProperty")) {
				currentSimple.setValue(charData.toString());
			}
			else if(eName.equalsIgnoreCase("field")) {
				currentColData.add(charData.toString());
				currentRowCount++;
			}
		}
		else {
			// no character data: use empty values
			if(eName.equalsIgnoreCase("simpleProperty")) {
				// An empty element gives "" rather than null, so SimpleProperty.toXML writes an
				// open and close pair.
				currentSimple.setValue("");
			}
			else if(eName.equalsIgnoreCase("field")) {
				currentColData.add("");
				currentRowCount++;
			}
		}
		charData.setLength(0);
	}

	
	// chars between tags
	public void characters(char[] buf, int offset, int len) throws SAXException {
		// This compares with exact case, while the element handlers ignore case. A
		// <SimpleProperty> element therefore loses its text and gets the value "".
		if(currentTag.equals("simpleProperty") || currentTag.equals("field")) {
			charData.append(buf, offset, len);
		}
	}

	/*****************************************************************/
	/* empty implementations
	 */

	public void endPrefixMapping(String prefix) throws SAXException {}
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
	public void processingInstruction(String target, String data) throws SAXException {}
	public void setDocumentLocator(Locator locator) {}
	public void skippedEntity(String name) throws SAXException {}
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}

	
	/*****************************************************************/
	/* element attribute handlers
	 */
	private void handleCollection(Attributes attrs) {
		// The name defaults to "" and the description to null. Attribute names are matched without
		// regard to case, and unknown attributes are ignored.
		String name="";
		String description=null;
		String aName;
		for (int i = 0; i< attrs.getLength(); i++) {
		    aName = attrs.getLocalName(i); // Attr name 
		    if ("".equals(aName)) aName = attrs.getQName(i);
		    if (aName.equalsIgnoreCase("name")) {
		    	name = attrs.getValue(i);
		    } else if (aName.equalsIgnoreCase("description")) {
		    	description = attrs.getValue(i);			    	
		    }
		}
		// order of name / description attributes does not matter	
		currentCollection = new Collection(name);
		currentCollection.setDescription(description);
	}
	private void handleColumn(Attributes attrs) {
		String name="";
		String type="";
		String description=null;
		String aName;
		for (int i = 0; i< attrs.getLength(); i++) {
		    aName = attrs.getLocalName(i); // Attr name 
		    if ("".equals(aName)) aName = attrs.getQName(i);
		    if (aName.equalsIgnoreCase("name")) {
		    	name = attrs.getValue(i);
		    } else if (aName.equalsIgnoreCase("type")) {
		    	type = attrs.getValue(i);
		    } else if (aName.equalsIgnoreCase("description")) {
		    	description = attrs.getValue(i);			    	
		    }
		}
		// order of name / type / description attributes does not matter	
		currentCollection.addColumn(name, type, description);
	}
	
	private void handleSimpleProperty(Attributes attrs) {
		String name="";
		String description=null;
		// The type defaults to "string" when the attribute is absent. An unknown type makes the
		// SimpleProperty constructor throw, and that is recorded as the parse error.
		String type="string";
		String aName;
		for (int i = 0; i< attrs.getLength(); i++) {
		    aName = attrs.getLocalName(i); // Attr name 
		    if ("".equals(aName)) aName = attrs.getQName(i);
		    if (aName.equalsIgnoreCase("name")) {
		    	name = attrs.getValue(i);
		    } else if (aName.equalsIgnoreCase("type")) {
		    	type = attrs.getValue(i);
		    } else if (aName.equalsIgnoreCase("description")) {
		    	description = attrs.getValue(i);			    	
		    }
		}
		// order of name / type / description attributes does not matter	
		currentSimple = new SimpleProperty(name,type);
		currentSimple.setDescription(description);
	}
	
	private void handleComplexProperty(Attributes attrs) {
		String name="";
		String description=null;
		String aName;
		for (int i = 0; i< attrs.getLength(); i++) {
		    aName = attrs.getLocalName(i); // Attr name 
		    if ("".equals(aName)) aName = attrs.getQName(i);
		    if (aName.equalsIgnoreCase("name")) {
		    	name = attrs.getValue(i);
		    }else if(aName.equalsIgnoreCase("description")) {
		    	description=attrs.getValue(i);
		    }
		}
		// This replaces any current complex property. endElement adds it to the Properties object
		// and clears it when its end tag arrives.
		currentComplex = new ComplexProperty(name);
		currentComplex.setDescription(description);
	}
}
