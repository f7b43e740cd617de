/*
 * Holds the state the adapters in this package share. init takes the logger, the config and a
 * locale string manager for the adapter's package, and later calls read from them. getMetaData
 * builds the name and version once from locale strings. parametersDescription turns a descriptor
 * resource into text through DescriptorBuilder. confirmValid checks one entry of a parameter map.
 * Subclasses supply passivate.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IAdapterBase;
import com.cydetia.adapters.IAdapterMetaData;
import com.cydetia.adapters.util.TextUtils;
import com.cydetia.common.IConfig;
import com.cydetia.common.ILogger;
import com.melnero.util.LocaleStringManager;

import java.io.IOException;
import java.util.Map;

public abstract class ExtendableBase implements IAdapterBase {
    protected MetaData metadata = null;
    protected ILogger logger;
    protected IConfig config;
    protected LocaleStringManager lsm;
    protected String myPackage;
    protected String descriptor = "descriptor.xml";

    public ExtendableBase() {
        // For a runtime class a.b.MyAdapter this leaves a.b, the package whose locale strings init
        // loads.
        myPackage = getClass().getName();
        this.myPackage = myPackage.substring(0, myPackage.lastIndexOf("."));
    }

    public void destroy() {
    }

    public IAdapterMetaData getMetaData() {
        // Built lazily and cached, so it needs init to have set lsm, and later calls return the
        // first name and version read.
        if (metadata == null) {
            String name = lsm.getString("adapter_name");
            String version = lsm.getString("adapter_version");
            metadata = new ExtendableBase.MetaData(name, version);

        }
        return metadata;
    }

    public void init(IConfig config) throws IllegalArgumentException {
        this.logger = config.getContainerServices().getLogger();
        this.config = config;

        try {
            lsm = LocaleStringManager.getManager(this, myPackage, config.getLocale());

            logger.info("Loaded locale:" + lsm.getLocate());
        } catch (Exception e) {
            logger.fatal("Problem loading LocaleStringManager.", e);
            throw new IllegalStateException(
                    "Problem loading LocaleStringManager. " + e.getMessage());
        }
    }

    public String parametersDescription() {

        try {
            String descriptorText = TextUtils.loadPackageTextResource(this, descriptor);
            DescriptorBuilder db = new DescriptorBuilder(logger, lsm, descriptorText);

            return db.getDescriptor();
        } catch (IOException e) {
            // A missing descriptor is logged and rethrown as an unchecked exception that does not
            // carry the cause.
            logger.error("Unable to load parameters Resource:" + descriptor);
            throw new RuntimeException("Unavailable Resource, error logged");
        }
    }

    public abstract void passivate();

    public static class MetaData implements IAdapterMetaData {
        String adapter_name;
        String adapter_version;

        public MetaData(String name, String version) {
            this.adapter_name = name;
            this.adapter_version = version;
        }

        public String adapterName() {
            return adapter_name;
        }

        public String adapterVersion() {
            return adapter_version;
        }
    }

    /**
     * True only when key maps to a String that is not blank after trimming. A missing key or a
     * null value gives false, and a non-String value throws ClassCastException.
     */
    public boolean confirmValid(Map map, String key) {

        if (!map.containsKey(key)) {
            return false;
        }

        if (map.get(key) == null) {
            return false;
        }

        if (((String) map.get(key)).trim().equals("")) {
            return false;
        }

        return true;
    }
}
