/*
 * Loads a design text resource from the adapter's package on activate and builds a
 * DesignAdapterBuilder from it. lookup and explore only delegate to that builder, so they need
 * activate to have run. Both transaction getters return null.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IAdapter;
import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.ILocalTransaction;
import com.cydetia.adapters.util.TextUtils;
import com.cydetia.common.xa.XAResource;

import java.io.IOException;
import java.util.Map;

public abstract class ExtendableAdapter extends ExtendableBase implements IAdapter {
    protected DesignAdapterBuilder db;
    protected String designFile = "design.xml";

    public void activate(Map parameters) throws IllegalStateException {
        String design = null;

        try {
            design = TextUtils.loadPackageTextResource(this, designFile);
        } catch (IOException e) {
            throw new IllegalStateException(
                    "Unable to load resopurce:" + e.getMessage());
        }

        // Passes config and lsm, which init in the base class sets, so init must run before
        // activate.
        db = new DesignAdapterBuilder(this, config, lsm, design);
    }

    public IDesignNode lookup(String location) {
        return db.lookup(location);
    }

    public IDesignNode[] explore() {
        return db.explore();
    }

    public ILocalTransaction getLocalTransaction()
            throws UnsupportedOperationException {
        return null;
    }

    public XAResource getXAResource() throws UnsupportedOperationException {
        return null;
    }
}
