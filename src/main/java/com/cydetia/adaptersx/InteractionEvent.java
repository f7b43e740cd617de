/*
 * An abstract event bound to a source, whose subclasses must provide an action result string.
 */
package com.cydetia.adaptersx;

import java.util.EventObject;

public abstract class InteractionEvent extends EventObject{

    public InteractionEvent(Object source) {
        super(source);
    }

    public abstract String getActionResult();
}
