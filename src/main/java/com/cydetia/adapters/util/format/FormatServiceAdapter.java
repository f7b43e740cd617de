/*
 * Base adapter that converts a document between formats through helper adapters loaded by class
 * name. init reads the localized strings and creates the format-in, format-out and process
 * adapters. process runs the format-in adapter when the input carries bytes and the format-out
 * adapter when it carries XML, collecting the result in a fresh document. If a transport adapter
 * is set, the result goes to it, and adapterReturns decides what is written to the output. If
 * validationClass is set, the result is then validated and the outcome stored in the context.
 * Subclasses set the format, class names and design builder, and must supply activate and
 * passivate.
 */
package com.cydetia.adapters.util.format;

import com.cydetia.adapters.AdapterException;
import com.cydetia.adapters.IAdapter;
import com.cydetia.adapters.IAdapterMetaData;
import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.ILocalTransaction;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.adapters.util.design.DescriptorBuilder;
import com.cydetia.adapters.util.design.DesignAdapterBuilder;
import com.cydetia.common.ContextConstants;
import com.cydetia.common.IConfig;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;
import com.cydetia.common.xa.XAResource;
import com.melnero.util.LocaleStringManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 *  Format Service Adapter.
 *
 *  The service adapter controls the transformation between various data formats:
 *  it takes the input, calls the processing logic, optionally hands the result
 *  to a transport adapter and validates the output.
 *  The processing adapters are loaded by class name.
 */

abstract public class FormatServiceAdapter implements IAdapter {
	
	/* the logging facility interface */
	protected ILogger logger = null;


	/* the localization mechanism */
	protected LocaleStringManager lsm = null;

	/**
	 * Must be set before init, which builds the locale file name from it: "X" gives "iwxlocale".
	 * If it is null, init throws NullPointerException.
	 */
	protected String format = null;

	protected MetaData metadata = null;

	protected String myPackage;

	/**
	 * Checked by mustBeActive; nothing in this class sets it.
	 */
	protected boolean active = false;
	
	protected String designFile = null;

	/**
	 * lookup and explore call it directly, so it must be assigned before either is called.
	 */
	protected DesignAdapterBuilder db = null;
	
	/**
	 * init reads the "Class" entry as a Class; when present, its class loader loads the helper
	 * adapters.
	 */
	protected HashMap adapterAttribs = new HashMap();

	/**
	 * process may overwrite this with the format-in or format-out adapter, and the change remains
	 * for later calls.
	 */
	protected IAdapter processAdapter = null;
	protected String processAdapterName = null;

	/**
	 * When set, process sends the transformed document to it, and adapterReturns decides what
	 * reaches the output.
	 */
	protected IAdapter transportAdapter = null;
	protected String transportAdapterName = null;
	
	protected IConfig localConfig = null;
	
	protected String descriptorFileName = null;
	
	/* adapter return codes */
	/* adapter processing successfully completed */
	public final static int EMITSTATUS_SUCCESS = 0;
	/* adapter processing ended with errors */
	public final static int EMITSTATUS_FAILURE = 1;
	
	/* adapter expected return mode */
	public final static int RETURN_INPUTDOCUMENT = 1;
	public final static int RETURN_RESPONSEDOCUMENT = 2;
	protected int emitStatus = EMITSTATUS_SUCCESS;
	protected int returnMode = RETURN_RESPONSEDOCUMENT;
	
	/**
	 * A non-null value turns on validation in process; formatValidation must then be set as well,
	 * or that step throws NullPointerException.
	 */
	protected String validationClass = null;
	protected IFormatValidation formatValidation = null;
	
	protected boolean StructuralValidation = false;
	protected boolean BusinessRulesValidation = false;
	/**
	 * With a transport adapter, "emitStatus", "inputDocument" and "outputDocument" are recognized;
	 * any other value leaves the output document unset.
	 */
	protected String adapterReturns = "emitResponse";
	
	protected IAdapter FormatInAdapter = null;
	protected IAdapter FormatOutAdapter = null;
	protected String FormatInAdapterName = null;
	protected String FormatOutAdapterName = null;
	
	/**
	 * Assigned only at the end of a successful init, and process needs it to build documents.
	 */
	protected UtilsFactory factory=null; 
	
	/**
	 *
	 * @param config container supplied
	 * @throws IllegalArgumentException
	 */
	public void init(IConfig config) 
		throws IllegalArgumentException {

		localConfig = config;
		logger = localConfig.getContainerServices().getLogger();

		logger.debug("init()called");

		// lsm is assigned here, before the helper classes load, so mustBeInitialized passes even
		// if init later fails.
		String localefile = "iw" + format.toLowerCase() + "locale";
			
		Class classRef = (Class)adapterAttribs.get("Class");
		try {
			lsm = 
				LocaleStringManager.getManager(this, localefile, config.getLocale());
		}
		catch ( Exception e ) {
			logger.fatal("Problem loading LocaleStringManager.",e);
			throw new IllegalStateException("Problem loading LocaleStringManager. " + e.getMessage());
		}

		try {
			// With a "Class" attribute, the names resolve through that class's loader; without it,
			// Class.forName uses this class's loader. Either way, newInstance needs a public
			// no-argument constructor. A ClassCastException is not caught and passes through
			// unchanged.
			if(classRef!=null) {
				if(this.FormatInAdapterName!=null){
					FormatInAdapter = (IAdapter) classRef.getClassLoader().loadClass(this.FormatInAdapterName).newInstance();			
				}
				if(this.FormatOutAdapterName!=null){
					FormatOutAdapter = (IAdapter) classRef.getClassLoader().loadClass(this.FormatOutAdapterName).newInstance();			
				}
				if(this.processAdapterName!=null){
					processAdapter = (IAdapter) classRef.getClassLoader().loadClass(this.processAdapterName).newInstance();			
				}	
			} else {
				if(this.FormatInAdapterName!=null){
					FormatInAdapter = (IAdapter) Class.forName(this.FormatInAdapterName).newInstance();			
				}
				if(this.FormatOutAdapterName!=null){
					FormatOutAdapter = (IAdapter) Class.forName(this.FormatOutAdapterName).newInstance();			
				}	
				if(this.processAdapterName!=null){
					processAdapter = (IAdapter) Class.forName(this.processAdapterName).newInstance();			
				}
			}
		} catch (InstantiationException e) {
			logger.fatal("Class Instantiation Exception. Adapter not initialized");
			logger.fatal(e.getMessage());
			throw new IllegalArgumentException(e.getMessage());
		} catch (IllegalAccessException e) {
			logger.fatal("Class Illegal Access Exception. Adapter not initialized");
			logger.fatal(e.getMessage());
			throw new IllegalArgumentException(e.getMessage());
		} catch (ClassNotFoundException e) {			
			logger.fatal("Class Not Found Exception. Adapter not initialized");
			logger.fatal(e.getMessage());
			throw new IllegalArgumentException(e.getMessage());
		}
		factory=UtilsFactory.INSTANCE;
	} // init

	/**
	 *
	 * @param attribs
	 * @throws IllegalArgumentException
	 */
	abstract public void activate(Map attribs) 
		throws IllegalStateException;
	
	/** 
	 *  Looks up a design node at the given location.
	 *
	 * @param location
	 */
	public IDesignNode lookup(String location) {
		return db.lookup(location);
	} // lookup

	/** 
	 * Explore available services.
	 */
	public IDesignNode[] explore() {
		return db.explore();
	} // explore

	abstract public void passivate();

	/**
	 *
	 * @param in document presented to the transport service as transport payload
	 * @param out payload returned by transport service
	 * @param ctx a bag of attributes of arbitrary data type
	 * @exception AdapterException
	 */
	public void process(IDocument in, IDocument out, IContext ctx)
		throws AdapterException {
		// Input with bytes is treated as raw data for the format-in adapter; otherwise the root
		// XML goes to the format-out adapter. If the matching adapter is null, the current
		// processAdapter stays. The bytes become a String using the platform default charset.
		byte[] inputBytes=in.getBytes();
		String input=null;
		if(inputBytes==null) {
			if(this.FormatOutAdapter!=null) {
				this.processAdapter=this.FormatOutAdapter;
			}
			input=in.getRootXML();
		} else {
			if(this.FormatInAdapter!=null) {
				this.processAdapter=this.FormatInAdapter;				
			}	
			input=new String(inputBytes);
		}
		
		logger.debug("Input Message:\n"+input);
		IDocument procOut=factory.buildDocument();
		try {
			this.processAdapter.process(in, procOut, ctx);
		} catch (AdapterException ex) {
			logger.debug("Transformation Exception: "+ex.getMessage());
			// The original exception is not attached, so only the debug log above keeps its
			// message.
			throw new AdapterException("Transformation Exception", AdapterException.CLIENT) ;
		}
		// Used only for logging. XML is tried first, then bytes; a result with neither counts as a
		// failure.
		String output=procOut.getRootXML();
		if(output==null) {
			byte[] outbytes=procOut.getBytes();
			if(outbytes==null) {
				throw new AdapterException("Null Document produced after transformation", AdapterException.CLIENT) ;
			} else {
				output = new String(outbytes);
			}
		}
		logger.debug("Output after Transformation:\n"+output);
		
		IDocument transOut=factory.buildDocument();
		String response = "<emitStatus>SUCCESS</emitStatus>";
		
		if(this.transportAdapter!=null) {		
			try {
				transportAdapter.process(procOut, transOut, ctx);
			} catch (AdapterException ex) {
				// Only "emitStatus" can tell the caller of the failure in the document; any other
				// return mode passes the failure on.
				if(adapterReturns.equals("emitStatus")){
					response = "<emitStatus>FAILURE</emitStatus>";
				} else {
					throw ex;
				}
				try {
					transOut.setRootXML(response);
				} catch (Exception ex2){
					logger.debug("XML parsing error");
				}
			}
		}
		
		try {
			// Output selection: for emitStatus, the status XML; for inputDocument and
			// outputDocument, the chosen document's bytes when present, else its XML. With no
			// transport adapter, the transformed document is always copied.
			if(this.transportAdapter!=null) {
				if(adapterReturns.equals("emitStatus")){
					out.setRootXML(response);	
				} else if(adapterReturns.equals("inputDocument")){
					if(in.getBytes()==null) {
						out.setRootXML(in.getRootXML());
					} else {
						out.setBytes(in.getBytes());
					}
				} else if(adapterReturns.equals("outputDocument")){
					if(procOut.getBytes()==null) {
						out.setRootXML(procOut.getRootXML());
					} else {
						out.setBytes(procOut.getBytes());
					}
				}
			} else {
				if(procOut.getBytes()==null) {
					out.setRootXML(procOut.getRootXML());
				} else {
					out.setBytes(procOut.getBytes());
				}
			}
		} catch (Exception ex3){
			ex3.printStackTrace();
		}
		
		if(validationClass!=null){			
			try {
				// The validator is initialized again on every call, with the adapter's config and
				// locale strings.
				this.formatValidation.init(this.localConfig, this.lsm);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				throw new AdapterException("Validation Exception", AdapterException.SERVER, ex1);
			}
			formatValidation.setGenerate_acknowlegement(false);		
			if(StructuralValidation){
				try {
					// The schema name comes from the "xsdName" context attribute, which the caller
					// must set.
					formatValidation.StructuralValidation(procOut, (String)ctx.getAttribute("xsdName"));
				} catch (Exception ex2) {
					ex2.printStackTrace();
					throw new AdapterException("Validation Exception", AdapterException.CLIENT, ex2);
				}
			}
			
			IDocument reportDoc = formatValidation.report();
			String validationResult = formatValidation.getValidationResult();
			// A result other than "SUCCESS" or "FAILURE" leaves VALIDATION_SUCCESS unset, but the
			// report is still stored.
			if("SUCCESS".equals(validationResult)){
				ctx.setAttribute(ContextConstants.VALIDATION_SUCCESS, new Boolean(true));
			} else if("FAILURE".equals(validationResult)){
				ctx.setAttribute(ContextConstants.VALIDATION_SUCCESS, new Boolean(false));
			}		
			ctx.setAttribute(ContextConstants.VALIDATION_REPORT, reportDoc);
		}
		
		
	}	
	/**
	 * Any status other than EMITSTATUS_FAILURE, including unknown codes, gives the SUCCESS
	 * document.
	 */
	private String composeEmitStatusDocument(int emitstatus){
		String statusDoc=null;
		if(emitstatus==EMITSTATUS_FAILURE) {
			statusDoc="<emitStatus><status>FAILURE</status></emitStatus>";

		} else { // emitstatus==EMITSTATUS_SUCCESS
			statusDoc="<emitStatus><status>SUCCESS</status></emitStatus>";
		}
		return statusDoc;
	}
	/**
	 * Builds the parameter descriptor from the descriptor file of the adapter's package.
	 */
	public String parametersDescription() {
		String descriptor = loadPackageTextResource(this, descriptorFileName);
		// This local db hides the field. If the resource could not be loaded, descriptor is null.
		DescriptorBuilder db = new DescriptorBuilder(logger,lsm,descriptor);
		return	db.getDescriptor();
	};

	public void destroy() {
	} // destroy

	/**
	 * Built on first call from the locale strings and cached. It needs init first, because lsm is
	 * null before that.
	 */
	public IAdapterMetaData getMetaData() {
		if ( metadata == null ) {
			String name = lsm.getString("adapter_name");
			String version = lsm.getString("adapter_version");
			metadata = new MetaData(name, version );
		}
		return metadata;
	}

	/**
	 * Returns null instead of throwing the declared exception, so callers must check for null.
	 */
	public ILocalTransaction getLocalTransaction() 
		throws UnsupportedOperationException {
		return null;
	}
    
	public XAResource getXAResource()
		throws UnsupportedOperationException {
		return null;
	}    
	
	////////////////////////////////////////////////////////////////////////////
	// INNER CLASSES
	////////////////////////////////////////////////////////////////////////////
	  
	public static class MetaData implements IAdapterMetaData {
	    
		String adapter_name;
		String adapter_version;

		public MetaData(String name, String version) {
			adapter_name = name;
			adapter_version = version;
		}
		   
		public String adapterName() { 
			return adapter_name; 
		} 
	    
		public String adapterVersion() { 
			return adapter_version; 
		}

	}

	/**
	 * The package comes from the runtime subclass; e.g. com.cydetia.adapters.util.format.XAdapter with
	 * "d.xml" gives "/com/cydetia/adapters/util/format/d.xml".
	 */
	protected String loadPackageTextResource(Object owner, String name) {
		// owner is not used; the package always comes from the runtime class.
		String dir = getClass().getName();
		// A class in the default package has no dot, so lastIndexOf returns -1 and substring
		// throws.
		dir = dir.substring(0,dir.lastIndexOf(".")); // keep package part
		dir = dir.replace('.','/');
		return loadTextResource("/"+dir+"/"+name);
	}
  
	protected String loadTextResource(String name) {
  
		StringBuffer sb = new StringBuffer();
		// A missing resource gives a null stream. The InputStreamReader then throws, which is
		// caught below, and the method returns null.
		InputStream in = getClass().getResourceAsStream(name);
  
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null) {
				// Every line, including the last, ends with "\n", so CRLF line endings come back
				// as LF.
				sb.append(line);
				sb.append("\n");
			}
			br.close();
		}
		catch(Exception e) {
			e.printStackTrace();
			logger.fatal("Problem loading text resource '"+name+"'.");
			return null;
		}
  
		return sb.toString();

	}
  
	protected void mustBeInitialized() {
		if ( lsm == null ) {
			throw new IllegalStateException("init must be called first.");
		}
	}
  
	/**
	 * The message comes from lsm, so calling this before init throws NullPointerException instead.
	 */
	protected void mustBeActive() {
		if ( !active ) {
			throw new IllegalStateException(lsm.getString("ex.active"));
		}
	}

}
