package com.cydetia.adapters;

import com.melnero.iwaf2.IAdapterDesignTime;
import com.melnero.iwaf2.IAdapterRuntime;

/**
 * An adapter that serves both design time (lookup, explore) and runtime (process).
 */
public interface IAdapter extends IAdapterDesignTime, IAdapterRuntime {
}
