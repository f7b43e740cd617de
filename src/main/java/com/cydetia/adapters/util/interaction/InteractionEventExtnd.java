/*
 * Wraps an Interaction in an InteractionEvent and returns that interaction's XML, built by its
 * toString, as the action result.
 */
package com.cydetia.adapters.util.interaction;

import com.cydetia.adaptersx.InteractionEvent;

/**
 * Advanced Interaction Event object.
 */
public class InteractionEventExtnd extends InteractionEvent {

	Interaction interact;
	
	public InteractionEventExtnd(Object source, Interaction interaction) {
		super(source);
		interact = interaction;
	}
	
    @Override
    public String getActionResult() {
    	return interact.toString();
    }
}
