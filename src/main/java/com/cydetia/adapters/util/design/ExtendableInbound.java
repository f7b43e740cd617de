/*
 * Keeps a synchronized list of inbound event listeners and fans events and lifecycle calls out to
 * them. activate calls onActivate on each listener and passivate calls onPassivate. Subclasses
 * call sendToAll to deliver an event through onMessage. All three fan-outs visit the same listener
 * list in registration order.
 */
package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IInboundAdapter;
import com.cydetia.adapters.IInboundEventListener;
import com.cydetia.adapters.InboundEvent;
import com.cydetia.adapters.util.context.ContextImpl;
import com.cydetia.common.IContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ExtendableInbound extends ExtendableBase implements
        IInboundAdapter {

    /** A list of listeners for Inbound Events*/
    protected List listeners = Collections.synchronizedList(new ArrayList());
    /**
     * A context created with each adapter instance and left for subclasses to use.
     */
    protected IContext ctx = new ContextImpl();

    /***************************************************************************
     ** IInboundAdapter Interface Start
     ******************************************************************************/
    public void addInboundEventListener(IInboundEventListener l)
            throws IllegalStateException {
        // Duplicates are kept, so a listener added twice is called twice per event.
        listeners.add(l);
    }

    public void removeInboundEventListener(IInboundEventListener l)
            throws IllegalStateException {
        // Removes one occurrence only, so a listener added twice still gets each event once.
        listeners.remove(l);
    }

    public void activate(Map parameters) throws IllegalStateException {
        // The parameters map is ignored here; only the listeners are notified.
        activateListeners();
    }

    public void passivate() {
        passivateListeners();
    }

    /***************************************************************************
     ** IInboundAdapter Interface End
     ******************************************************************************/

    /***************************************************************************
     ** Other Methods...
     ******************************************************************************/
    protected void sendToAll(InboundEvent ev) {

        // An exception from one listener ends the loop, and the listeners after it get no event.
        // Each loop walks a copy, so listeners may be added or removed while it runs.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            IInboundEventListener l = (IInboundEventListener) i.next();

            l.onMessage(ev);
        }
    }

    protected void activateListeners() {

        // Copying the list lets a listener add or remove listeners from inside onActivate without
        // a ConcurrentModificationException. The copy goes through the synchronized list's
        // toArray, which takes its lock.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            IInboundEventListener l = (IInboundEventListener) i.next();

            l.onActivate();
        }
    }

    protected void passivateListeners() {

        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            IInboundEventListener l = (IInboundEventListener) i.next();

            l.onPassivate();
        }
    }
}
