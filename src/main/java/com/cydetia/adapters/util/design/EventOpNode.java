package com.cydetia.adapters.util.design;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.IEventNode;
import com.cydetia.adapters.IServiceNode;
import com.cydetia.adapters.NodeKind;

/**
 * Service and event node backed by a RunNode
 *
 * @see com.cydetia.adapters.IServiceNode
 * @see com.cydetia.adapters.IEventNode
 */

public class EventOpNode implements IServiceNode, IEventNode
{
      /** node represented by this object */
      private RunNode rn;

      /**
       * A single RunNode backs both views. Request and response come from the service side, event
       * and reply from the event side, and every getter delegates to rn.
       */
      public EventOpNode(RunNode rn) {
         this.rn = rn;
      }
      /** kind getter */
      public NodeKind kind() {
        // The kind is always MESSAGE, even though this node also serves as a service node.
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
      public String requestRoot() { return rn.requestRoot();}

     /** schema getter */
      public String requestSchema() {return rn.requestSchema();}

     /** root getter */
      public String responseRoot() { return rn.responseRoot();}

     /** schema getter */
      public String responseSchema() {return rn.responseSchema();}

     /** root getter */
      public String eventRoot() { return rn.eventRoot();}

     /** schema getter */
      public String eventSchema() {return rn.eventSchema();}

     /** root getter */
     public String replyRoot() { return rn.replyRoot();}

     /** schema getter */
      public String replySchema() {return rn.replySchema();}

}
