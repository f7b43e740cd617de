package com.melnero.iwaf2;

import com.cydetia.adapters.IAdapterBase;
import com.cydetia.adapters.IDesignNode;

/**
 * This interface is implemented by Adapters that may be used at Design Time environments.
 * It consists of base methods needed by the Design Time environment
 * to augment the various lookup dialogs for configuring Adapter IStdEntities.
 * <p>
 * A specific Adapter Resource implements this interface to support interaction from the
 * Design Time components.
 */
public interface IAdapterDesignTime extends IAdapterBase
{
	/**
	 * This method builds a DesignNode for a specified resource based on the provided name.
	 * The name is typically obtained from a resource configuration dialog where the name
	 * is specified by the developer.
	 *
	 * @param name The name of the Resource.
	 * @return A DesignNode representing the named resource.
	 */
	public IDesignNode lookup(String name);

	/**
	 * This method is called to generate a Resource Tree for the Adapter.
	 *<ul>
	 * <li>The Adapter might support a single-level of Resources respresenting specific
	 *  interactions with the Target System.  Examples of Resources in this model might
	 *  be: Functions, Stored Procedures, EIS (Enterprise Information Systems) targets.
	 * <li>The Adapter might support a multi-level hierarchical (tree) configuration of
	 *  Resources respresenting different/specific interactions with the Target System.
	 *  Examples of this model might be database tables hierachies, application hierarchies
	 *  such as General Ledger systems, or versioning control systems such as ClearCase.
	 *<ul>
	 *
	 * @return An array of DesignNodes representing the root resorce(s) of the Adapter.
	 */
	public IDesignNode[] explore();
}
