package com.melnero.iwaf2;

import com.cydetia.adapters.AdapterException;
import com.cydetia.adapters.IAdapterBase;
import com.cydetia.adapters.ILocalTransaction;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;
import com.cydetia.common.xa.XAResource;

/**
 * This interface is implemented by Adapters to support execution and communication
 * to Resources they obtain access too when managing External Resources (which may
 * include other processes in the data flow).  It extends IAdapterBase which provides
 * the required lifecycle methods.
 */
public interface IAdapterRuntime extends IAdapterBase
{

	/**
	 * Process the input document, writing the result to the output document.
	 */
	public void process(IDocument input, IDocument output, IContext context)
		throws AdapterException;

    /**
     * Get an ILocalTransaction instance from the
     * underlying resource manager.
     */
    ILocalTransaction getLocalTransaction() throws UnsupportedOperationException;

    /**
     * Get an XAResource instance from the 
     * underlying resource manager.
     */
    XAResource getXAResource()  throws UnsupportedOperationException;
}
