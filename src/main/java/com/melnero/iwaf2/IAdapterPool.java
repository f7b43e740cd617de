package com.melnero.iwaf2;

import com.cydetia.adapters.AdapterException;
import com.cydetia.adapters.IAdapterBase;

/**
 * This interface is implemented by Adapters that support pooling of Adapter Resource
 * instances (multiple resource per adapter instance) they obtain when managing External
 * Resources.
 */
public interface IAdapterPool extends IAdapterBase
{
	/**
     * Get a pooled Adapter Resource.
	 */
	public IAdapterRuntime getPooledAdapter() throws AdapterException;
}
