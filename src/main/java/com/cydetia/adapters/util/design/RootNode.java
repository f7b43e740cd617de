/*
 * Builds the in-memory design tree for an adapter from metadata XML and serves schema text for its
 * nodes. The constructor parses the metadata and appends each persisted fragment under its design
 * element. It then walks the root's children into wrapper nodes registered by location. When
 * attributes are given, it also unpacks a versioned adr.zip resource into a schema directory on
 * disk. lookup reads the location map that treeWalk fills. Extraction is serialized across
 * instances by a static lock and a per-version marker file.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.util.TextUtils;
import com.cydetia.common.IConfig;
import com.cydetia.common.ILogger;
import com.cydetia.common.IPersistence;
import com.cydetia.common.PersistenceException;
import com.melnero.util.LocaleStringManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class RootNode {

	public String xml = null;
	/**
	 * One shared monitor for every RootNode, so only one instance extracts at a time.
	 */
	public static Integer lock = new Integer(1); 
	
    /**
     * Maps a location string to its design node. addLocation fills it during each walk, and a
     * later walk of the same location replaces the earlier entry.
     */
    private Map locMap;
    private final ILogger logger;
    private final IPersistence persist;
    private final IConfig config;
    private final LocaleStringManager lsm;
    private final Object adapterObject;
    /**
     * Read once per instance from system properties; both must be set for the schema directory to
     * be derived from them.
     */
    private String iwayHome = System.getProperty("iway.home");
    private String iwayConfig = System.getProperty("iway.config");
    private String schemaBasePath;
    private String adapterName = null;
 
    private Document document;
    private String metadata = null;

    /** Pass along our logger and build our metadata... */
    RootNode(DesignAdapterBuilder dab, String metadataXML,HashMap attributes) {
        this.logger = dab.logger;
        this.lsm = dab.lsm;
        this.adapterObject = dab.adapterObject;
        this.persist = dab.persist;
        this.config = dab.config;
        this.metadata = metadataXML;

        locMap = new HashMap();
        // Sets document only when a persistence store is present; without one, document stays null
        // and the walk below is skipped.
        updatePersistedDoc();

        // Don't go any further if document missing
        if (document != null) {
            // Registers the root's direct child elements in locMap.
            treeWalk("", document.getRootElement());
        }
        
        // attributes carries myPackage, adapterName, version and an optional Class; a null map
        // skips extraction entirely.
        if(attributes!=null){
          if(iwayHome !=null && iwayConfig!=null){
            // Turns backslashes into '/' so the trailing-slash check works. For example, C:\app\
            // becomes C:/app/ and gives C:/app/config/ followed by the config value.
            iwayHome = iwayHome.replace('\\','/') ;
            char lastChar = iwayHome.charAt(iwayHome.length()-1);

            if((lastChar =='/')) 
              schemaBasePath = iwayHome+"config/" + iwayConfig;
            else
              schemaBasePath = iwayHome+"/config/" + iwayConfig;

            logger.debug("schemas base path is :"+schemaBasePath+":");      

            explodeZipContents(schemaBasePath,attributes );
          }else{
            String curDir = System.getProperty("user.dir");
            logger.debug("Current Working Directory: " + curDir);
            schemaBasePath = curDir;
            explodeZipContents(curDir,attributes);
          }  
        } 
    }

    /**
      Combine save object (and if so implemented IPersistence) data with
      actual metadata.
 */
    public void updatePersistedDoc() {

        if (persist != null) {
            String[] keys = persist.keys();

            try {
                // Each call reparses the original metadata, so persisted fragments are added to a
                // fresh copy rather than stacked onto earlier ones.
                document = DocumentHelper.parseText(metadata);

                for (int i = 0; i < keys.length; i++) {
                    String nodeString = persist.load(keys[i]);

                    Element root = document.getRootElement();

                    // The metadata root must have a design child element to receive the fragments.
                    root = root.element("design");

                    Document extra = DocumentHelper.parseText(nodeString);

                    root.add(extra.getRootElement());
                }
            } catch (PersistenceException e) {
                // A store failure is only logged; document keeps whatever was parsed and appended
                // before it.
                logger.error("Unable to access Persisted Data");
            } catch (DocumentException e) {
                logger.fatal("Problem parsing internal XML.", e);
                throw new IllegalStateException(
                        "Problem parsing internal metadata XML");
            }
        }
    }

    /**
       Walk Metadata xml and act as wrapper as good as building (dom4j)
       Nodes
 */
    IDesignNode[] treeWalk(String location, Element element) {
        logger.debug("treeWalk: Exploring meta data " + location);

        // Returns one node per child element of element, in document order, leaving out
        // interaction elements. Text and other non-element children are ignored.
        List contentsList = new ArrayList();

        RunNode runNode; // Current DOM4j Design Node.
        IDesignNode afNode; // Current AF Design Node.

        int size = element.nodeCount();

        for (int i = 0; i < size; i++) {
            Node node = element.node(i);

            if (node instanceof Element) {
                // Every child element gets a RunNode built with location as its parent, even when
                // it is wrapped or skipped later.
                runNode = new RunNode(config, lsm, location, this,
                        (Element) node);
                afNode = null;

                String nodeName = node.getName();

                // Names are matched ignoring case. A design element is used as the RunNode itself,
                // with its optional type attribute applied.
                if (nodeName.equalsIgnoreCase("design")) {
                    afNode = runNode;

                    String type = ((Element) node).attributeValue("type");

                    if (type != null) {
                        runNode.setType(type);
                    }
                } else if (nodeName.equalsIgnoreCase("service")) {
                    // service, event, eventOp and rpc elements get a wrapper of the matching kind
                    // around the same RunNode.
                    afNode = new ServiceNode(runNode);
                } else if (nodeName.equalsIgnoreCase("event")) {
                    afNode = new EventNode(runNode);
                } else if (nodeName.equalsIgnoreCase("eventOp")) {
                    afNode = new EventOpNode(runNode);
                } else if (nodeName.equalsIgnoreCase("rpc")) {
                    afNode = new RPCNode(runNode);
                }

                // interaction elements are read by RunNode itself and are not listed or
                // registered.
                if (!nodeName.equalsIgnoreCase("interaction")) {
                    contentsList.add(afNode);

                    logger.debug("treeWalk: Exploring meta data afNode "
                            + afNode.location());

                    // Registering here is what lets lookup find a node; the key is the node's own
                    // location, derived from the parent location passed in.
                    addLocation(afNode.location(), afNode);
                }
            }
        }

        IDesignNode[] contents = new IDesignNode[contentsList.size()];
        contents = (IDesignNode[]) contentsList.toArray(contents);

        return contents;
    }

    IDesignNode[] explore() {
        return explore("");
    }

    IDesignNode[] explore(String parentLocation) {
        logger.debug("Exploring meta data: explore(parentLocation)");

        // Rewalks the root's children under the given parent location, so their locations and
        // locMap keys follow it. It needs document, which is only set when a persistence store
        // exists.
        return treeWalk(parentLocation, document.getRootElement());
    }

    // maintain DesignNode "map"
    public void addLocation(String location, IDesignNode node) {
        locMap.put(location, node);
    }

    /**
       Find a DesignNode in the MetaData.
 */
    IDesignNode lookup(String location) {
        return (IDesignNode) locMap.get(location);
    }
    /**
     * readFile appends this after each line, so results use the platform line ending whatever the
     * file had.
     */
    private String NEWLINE = System.getProperty("line.separator");

    String readSchema(String name) {
        // Tries three sources in order. For the name orders: the file orders, then orders.xsd
        // under the schema base path, then the package resource orders.xsd, which gives null if it
        // also fails.
        String resource = name + ".xsd";

        try {
            return readFile(name);
        } catch (IOException e) {
            logger.debug("Tried to read as file");

            String fileName = schemaBasePath + "/" + name + ".xsd";

            try {
                return readFile(fileName);
            } catch (IOException ioe) {
                logger.info("Failed to read schema '" + fileName
                        + "'. Trying as resource", ioe);

                return loadTextResource(resource);
            }
        }
    }

    /**
     * Reads line by line and ends every line, including the last, with NEWLINE, so a file holding
     * a and b gives a, NEWLINE, b, NEWLINE. A missing file throws an IOException, which readSchema
     * relies on to try its next source.
     */
    String readFile(String fileName) throws IOException {
        StringBuffer sb = new StringBuffer();
        FileReader fr = new FileReader(fileName);
        BufferedReader br = new BufferedReader(fr);

        String line;

        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(NEWLINE);
            }
        } finally {
            fr.close();
        }

        return sb.toString();
    }

    String loadTextResource(String name) {

        try {
            // Any failure, including a missing resource, is logged at debug level and yields null.
            return TextUtils.loadPackageTextResource(adapterObject, name);
        } catch (Exception e) {
            logger.debug("Problem loading text resource '" + name + "'.", e);

            return null;
        }
    }

    private void explodeZipContents(String schemaBasePath,HashMap attributes ) {
        // Dots become slashes so the package works as a resource path; com.x.y reads the archive
        // from /com/x/y/adr.zip.
        String packagePath = ((String) attributes.get("myPackage")).replace( '.', '/');
        adapterName = (((String) attributes.get("adapterName")).toLowerCase() );
        String version = (String) attributes.get("version");
        String strRepository = schemaBasePath +"/"+adapterName ;
        // The layout is base/adaptername/version, and the marker .ver followed by the version
        // inside the version directory records a finished extraction.
        String versionDir = strRepository + "/"+version;

        InputStream input;
        File versionCheck = new File(versionDir, ".ver"+version); 
        // if file exists, it means the same 
        // version of adr.zip file was already read into the location 
        // no need to extract again.

        if (versionCheck.exists() ) {
            logger.debug("Version: '"+ version+"' already exists;need not extract the adr.zip contents.");
            return ;
        }
        // The marker is checked once without the lock so the common case skips synchronizing, and
        // again inside it because another instance may have finished while this one waited.
        synchronized(lock) { 
        	if (versionCheck.exists() ) {
                logger.debug("Version: '"+ version+"' already exists;need not extract the adr.zip contents.");
                return ;
            }
        	
	        Class classRef = ((Class) attributes.get("Class"));
	        if (classRef != null) {
	           // Reads through the supplied class, falling back to RootNode's own class; the
	           // leading slash makes the path absolute rather than relative to that class's
	           // package.
	           input = classRef.getResourceAsStream("/"+packagePath + "/adr.zip");
	        } else { 
	           input = this.getClass().getResourceAsStream("/"+packagePath+ "/adr.zip");
	        }
	
	        if (input == null) {
	            // A missing archive is not an error. Nothing is extracted and no marker is
	            // written, so later constructions look again.
	            logger.info("explodeZipContents :/" + packagePath + "/adr.zip : not found");
	            return;
	        }
	
	        File adrZipDir = new File(strRepository);
	
	        adrZipDir.mkdirs();
	
	        File adrZip = new File(adrZipDir, "adr.zip");
	        ZipFile zip;
	
	        try {
	            java.io.FileOutputStream output = new java.io.FileOutputStream(adrZip);
	
	            streamCopy(input, output);
	            output.close();
	            // Gives zip a definite value before the second try, whose finally reads it even
	            // when the ZipFile constructor throws.
	            zip = null;
	        } catch (Exception ex) {
	            String msg = "Problem extracting adr.zip";
	            logger.fatal(msg, ex);
	            throw new IllegalStateException(msg);
	        }
	
	        try {
	            // create a ZIP File object from the zip file
	            zip = new ZipFile(adrZip);
	
	            Enumeration list = zip.entries();
	
	            // Enumerate each entry
	            while (list.hasMoreElements()) {
	                ZipEntry entry = (ZipEntry) list.nextElement();
	
	                // Only file entries whose names start with the version are extracted. With
	                // version 2.1, the entry 2.1/orders.xsd goes to the repository as
	                // 2.1/orders.xsd.
	                if ((entry.isDirectory() == false) && entry.getName().startsWith(version)) { // if valid verion is extracted
	                    logger.debug("File Name: "
	                            + entry.getName());
	
	                    String filename = strRepository +"/"+ entry.getName();
	                    boolean existsFile = new File(filename).exists();
	                    
	                    // An existing file is never overwritten. If its CRC-32 differs from the
	                    // entry's, the archive copy is written beside it with an _orig suffix and
	                    // the local file stays in place.
	                    if (existsFile) {
	                        // need to check for the file validity 
	                        // if it varied then read the content of the file and copy
	                        // to files with extension "_orig"
	
	                        long checkSum_old = computeCheckSum(filename, (short)0);  // crc32 check sum
	                        long checkSum_new = entry.getCrc();
	
	                        if (checkSum_old != checkSum_new) { // if check failed;
	                              // get the content from the zip;write to "_orig" file.
	                              InputStream entry_stream = zip.getInputStream(entry);
	                              FileOutputStream file = new FileOutputStream(strRepository +"/"+ entry.getName()+"_orig");
	        
	                              // copy until end-of-stream is reached
	                              int ch;
	                              byte[] buffer = new byte[1024];
	        
	                              try {
	                                  while ((ch = entry_stream.read(buffer)) != -1) file.write(buffer, 0, ch);
	                              } finally {
	                                  file.close();
	                              }
	                        }
	                    }else { 
	                            // no file exists; extract the contents
	                            InputStream entry_stream = zip.getInputStream(entry);
	
	                            File entryFile = new File( strRepository +"/"+entry.getName());
	                            entryFile.getParentFile().mkdirs();
	
	                            FileOutputStream file = new FileOutputStream(entryFile);
	
	                            // copy until end-of-stream is reached
	                            int ch;
	                            byte[] buffer = new byte[1024];
	
	                            try {
	                                while ((ch = entry_stream.read(buffer)) != -1) file.write(buffer, 0, ch);
	                            } finally {
	                                file.close();
	                            }
	                    }
	                }
	            }
	
	        } catch (IOException e) {
	            // No marker is written, so the next construction extracts again.
	            logger.fatal("Problem extracting adr.zip", e);
	            adrZip.delete();
	            return;
	        } finally {
	            // Closing the zip also closes the entry streams opened from it.
	            if (zip != null) {
	                try {
	                    zip.close();
	                } catch (IOException e) {
	                    // The entries are read; nothing is lost.
	                }
	            }
	        }
	
	        // delete adr.zip
	        adrZip.delete();
	        
	        // Create marker file for this version
	        try {
	           // Written last, so its presence means every entry for this version was processed.
	           // If it cannot be created, the next construction extracts again and keeps the
	           // existing files.
	           versionCheck.createNewFile();
	        } catch(IOException e) {
	        	logger.debug("Unable to create version check File. Check File Creating credentials.");
	        }
        } // end of synchronized block
    }

    /**
     * Closes in and out itself, so the caller's own close of out is a repeated close.
     */
    private void streamCopy(InputStream in, OutputStream out) throws IOException {
        // Copies in 4096-byte chunks until read signals the end of the stream with a negative
        // length.
        byte[] buffer = new byte[4096];
        int count = 0;

        while (true) {
            int len = in.read(buffer, 0, 4096);
            if (len < 0) break;

            count+=len;
            out.write(buffer, 0, len);
        }

        out.close();
        in.close();
    }
    
    /**
     * Type 0 gives CRC-32, the same value ZipEntry.getCrc reports, so the caller can compare the
     * two directly; type 1 gives Adler-32.
     */
    public long computeCheckSum(String fileName,short csType) {
        // type can be 0 CRC32 or 1 Adler 32.

        long checkSum = 0;
        try {
            CheckedInputStream cis = null;

            if (csType == 0) cis = new CheckedInputStream(new FileInputStream(fileName),new CRC32());
            else if (csType == 1) cis = new CheckedInputStream(new FileInputStream(fileName),new Adler32());

            try {
                byte[] tempBuf = new byte[128];
                while (cis.read(tempBuf) >= 0) {
                }

                checkSum = cis.getChecksum().getValue();
            } finally {
                cis.close();
            }
        } catch( IOException e) {
            String msg = "computeCheckSum:" + fileName + " not found";
            logger.fatal(msg, e);
            throw new IllegalStateException(msg);

        }
        return checkSum;
    }
} // end of RootNode class
