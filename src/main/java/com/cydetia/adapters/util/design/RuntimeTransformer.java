/*
 * Applies an XSLT stylesheet, loaded once from a classpath resource when the object is built, to
 * XML documents passed in through IDocument. The constructor finds the resource through the owner
 * object's class and compiles it with JAXP into one Transformer that lasts as long as the object.
 * handle reads the input's root XML, parses it with dom4j with external entities and DTD loading
 * turned off, and runs it through styleDocument. It then writes the serialized result as the
 * output's root XML. Every failure is logged and rethrown as an unchecked exception.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.util.IOUtil;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.DocumentResult;
import org.dom4j.io.DocumentSource;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class RuntimeTransformer {

	private ILogger logger;
	/**
	 * Compiled once by loadTransformer, then reused by every handle call on this object.
	 */
	private Transformer transformer;

	public RuntimeTransformer(Object owner, ILogger l, String name) {
		logger = l;
	
		// A name without a leading slash is resolved against the owner's class package, not this
		// class. If the resource is missing, the stream is null and is passed on to the factory as
		// is.
		InputStream in = owner.getClass().getResourceAsStream(name);
		
		loadTransformer(in);  
	}
	
	
	public static void main(String[] args ) throws Exception {
		String inputDoc0 = 
				IOUtil.readFile("D:/software/SAP/EP PCK - 032505/PS samples/CI_PERSONAL_DATA_BROWSE_RESPONSE.xml");
		String inputDoc1 = 
				"<parms><empid>K0G001</empid></parms>" ;
		String inputDoc2 = 
			  "<parms>"
			+ "<TYPE>HOME</TYPE>"
			+ "<EFFDT>03/31/05</EFFDT>"
			+ "<COUNTRY>USA</COUNTRY>"
			+ "<ADDRESS1>100 Sample Ave</ADDRESS1>"
			+ "<ADDRESS2>APT 1A</ADDRESS2>"
			+ "<CITY>Sampletown</CITY>"
			+ "<COUNTY>Samplecounty</COUNTY>"
			+ "<STATE>NY</STATE>"
			+ "</parms>";

						
		args = new String[1];		
		args[0] = "/com/cydetia/adapters/util/design/EmployeeAddressQuery_XML2RPC.xslt";
		
		ILogger logger = UtilsFactory.INSTANCE.buildLogger();
		
		IDocument input = UtilsFactory.INSTANCE.buildDocument();
		IDocument output = UtilsFactory.INSTANCE.buildDocument();

		// The input root is the contents of the file read above.
		input.setRootXML(
			inputDoc0 );
		
		// The stylesheet name begins with "/", so it is looked up from the classpath root,
		// whatever the owner's class.
		RuntimeTransformer rpc2xml = 
			new RuntimeTransformer(UtilsFactory.INSTANCE,logger,args[0]);
		rpc2xml.handle(input,output);
	}

	public void handle ( IDocument in, IDocument out ) { 
		String xml = in.getRootXML(); 
		// Runs before the null check, so a null root is logged as the text "null".
		logger.debug("Receive '"+xml+"'.");
		if ( xml == null ) {
			RuntimeException e = new IllegalArgumentException("Input document cannot be null.");
			logger.error(e.getMessage());
			throw e;
		}
				
		Document document = null;
		Document styledDoc = null;
		try {
			// parse input document without resolving external entities
			SAXReader reader = new SAXReader();
			// setFeature throws SAXException if the parser does not know one of these features;
			// that case becomes the IllegalStateException below.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = reader.read(new StringReader(xml));
		}
		catch(DocumentException de) {
			RuntimeException e = new IllegalArgumentException("Input XML document is invalid.");
			logger.error(e.getMessage()+de.getMessage(),de);
			throw e;
		}
		catch(SAXException se) {
			RuntimeException e = new IllegalStateException("XML parser could not be configured.");
			logger.error(e.getMessage()+se.getMessage(),se);
			throw e;
		}
		  
		
		try{
			// Any failure during the transform, checked or unchecked, is wrapped in an
			// IllegalArgumentException carrying the cause's message.
			styledDoc = styleDocument(document);
		}
		catch(Exception de) {
			RuntimeException e = new IllegalArgumentException("Problem styling document. "+ de.getMessage());
			logger.error(e.getMessage(), de);
			throw e;
		}		
		
		String styledDocXML = styledDoc.asXML();
		// toString is Object's default here, so the log shows the class name and hash code.
		logger.debug("Applied style "+toString());
		logger.debug("Result '"+styledDocXML+"'.");
			
		// Make the document available to the pipeline!
		try {
			out.setRootXML(styledDoc.asXML());
		}
		catch (Exception de) {
			RuntimeException e = new IllegalArgumentException("Problem setting out document. " + de.getMessage());
			logger.error(e.getMessage(), de);
			throw e;
		}
	}
	
	/**
	 * Wraps the dom4j tree as a JAXP Source, and DocumentResult builds a new dom4j Document from
	 * the transformer's output. The input tree is passed in and left as it is.
	 */
	private Document styleDocument(Document document) throws Exception {    
		// perform the transformation
		DocumentSource source = new DocumentSource(document);
		DocumentResult result = new DocumentResult();
		transformer.transform(source,result);
      
		// return the transformed document
		return result.getDocument();
	}
  
	/**
	 * Any failure to compile the stylesheet, including one caused by a null stream, becomes an
	 * IllegalStateException. The finally block closes the stream whether compiling worked or not,
	 * and ignores close errors.
	 */
	private void loadTransformer(InputStream in) {
      
		try {
			// Create the processor
			TransformerFactory factory = TransformerFactory.newInstance();
		      
			// Create a stylesheet object      
			transformer = factory.newTransformer(new StreamSource(in));
			logger.info("load the transformer using JAXP for "+toString());
		}
		catch(Exception tce) {
			RuntimeException e = new IllegalStateException("Style could no be loaded.");
			logger.error(e.getMessage()+tce.getMessage(),tce);
			throw e;
		}
		finally {
			// A missing stylesheet gives a null stream, with nothing to close.
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException ioe) {
				}
			}
		}
	}
}
