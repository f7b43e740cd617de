/*
 * Presents a RunNode as an operation node: kind is always OPERATION, and every other accessor
 * forwards to the wrapped RunNode.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.IServiceNode;
import com.cydetia.adapters.NodeKind;

/**
 * Operation node that delegates everything to a RunNode.
 */
public class ServiceNode implements IServiceNode {

	private RunNode rn;

	/**
	 * Stored as given; if it is null, every method except kind throws NullPointerException.
	 */
	public ServiceNode(RunNode rn) {
		this.rn = rn;
	}

	public NodeKind kind() { 
		return NodeKind.OPERATION; 
	}

	public IDesignNode[] children() { 
		return rn.children(); 
	}

	public String name() { 
		return rn.name(); 
	}

	public String location() { 
		return rn.location(); 
	}

	public String properties() { 
		return rn.properties(); 
	}

	public String requestRoot() { 
		return rn.requestRoot(); 
	}
	
	public String requestSchema() { 
		return rn.requestSchema(); 
	}
	
	public String responseRoot() { 
		return rn.responseRoot(); 
	}

	public String responseSchema() { 
		return rn.responseSchema(); 
	}

}
