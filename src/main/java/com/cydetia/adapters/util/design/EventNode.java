package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.IEventNode;
import com.cydetia.adapters.NodeKind;

/**
 * Event node backed by a RunNode
 *
 * @see com.cydetia.adapters.IEventNode
 */

public class EventNode implements IEventNode
{
      /** node represented by this object */
      private RunNode rn;

      /**
       * Every getter delegates to rn, so rn must be non-null before any getter is called.
       */
      public EventNode(RunNode rn) {
         this.rn = rn;
      }
      /** kind getter */
      public NodeKind kind() {
        // The kind is always MESSAGE, whatever kind the backing RunNode reports.
        return NodeKind.MESSAGE;
      }

      /** children getter */
      public IDesignNode [] children() { return rn.children();}


      /** name getter */
      public String name() { return rn.name();}


      /** location getter */
      public String location() { return rn.location();}


      /** properties getter */
      public String properties() { return rn.properties();}

     /** root getter */
      public String eventRoot() { return rn.eventRoot();}

     /** schema getter */
      public String eventSchema() {return rn.eventSchema();}

     /** root getter */
     public String replyRoot() { return rn.replyRoot();}

     /** schema getter */
      public String replySchema() {return rn.replySchema();}

}
