package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * This class implements a WebFocus CRTL interaction.
 */

public class Interaction {

    /** 
     * The <code>descriptor</code> element delimits the contents 
     * of the remote interaction.
     */

    private static final String _DESCRIPTOR  = "descriptor";
    /** 
     * The <code>code</code> attribute of the status node.
     */

    private static final String _CODE        = "code";
    
    /** 
     * The <code>status</code> node.
     */

    private static final String _STATUS      = "status";
    
    /** 
     * The <code>interaction</code> root node.
     */

    private static final String _INTERACTION = "interaction";

    /** 
     * START status code.
     */

    public static final String START        = "START";

    /**
     * CONTINUE status code.
     */

    public static final String CONTINUE     = "CONTINUE";

    /** 
     * FINISH status code.
     */

    public static final String FINISH       = "FINISH";

    /** 
     * DELETE status code.
     */

    public static final String DELETE       = "DELETE";

    /** 
     * UPDATE status code.
     */

    public static final String UPDATE       = "UPDATE";

   
   /**
    * The status code.
    */
   
   private String statusCode = START;

   /**
    * The parameters list.
    */

   protected List parameters = new ArrayList();

   /**
    * The parameter name-parameter map.
    */

   protected Map parmsMap = new HashMap();

   /**
    * The action list.
    */

   protected List actions = new ArrayList();

   /**
    * Class constructor.
    */

   public Interaction()
   {
   }
   
   /**
    * Set the status code.
    *
    * @param code
    *        the status code.
    *        The available values are:<br>
    *        <code>START, CONTINUE, FINISH, DELETE or UPDATE</code>.
    *         
    */
   
   public void setStatusCode(String code)
   {
      // A null code fails every equals check and is rejected like any other unknown value.
      if (!START.equals(code) && 
          !CONTINUE.equals(code) &&
          !FINISH.equals(code) &&
          !DELETE.equals(code) && 
          !UPDATE.equals(code)) {
         throw new IllegalArgumentException("unknown status code : " + code);
      }
      statusCode = code;
   }

   /**
    * Adds a parameter to the interaction.
    *
    * @param name 
    *        the parameter name (used as parameter identification).
    *
    * @param label 
    *        the parameter label (label that appears in UI).
    *
    * @param type 
    *        the parameter type (<code>string, enum, passwd, int, file, dir, text</code> or 
    *        <code>Parameter.TYPE_MEMBER or Parameter.TYPE_TABLE</code>). 
    *        Setting the type to <code>table</code> will enable one to use the returned
    *        instance of <code>Table</code> to configure the table contents. 
    * 
    * @return the <code>Parameter</code> object that was added to the interaction.
    */

   public Parameter addParameter(String name, String label, String type)
   {
      Parameter parm = new Parameter(name, label, type);
      addParameter(parm);
      return parm;
   }

   /**
    * Adds a parameter to the interaction.
    *
    * @param parm the <code>Parameter</code> to add.
    */

   public void addParameter(Parameter parm)
   {
      // The list keeps every parameter in insertion order while the map keeps only the last one
      // per name; a duplicated name is listed twice but looked up as the later one.
      parameters.add(parm);
      parmsMap.put(parm.getName(), parm);
   }

   /**
    * Adds an action to the interaction.
    *
    * @param label 
    *        the action's label (as shown in the UI).
    *
    * @param command 
    *        the action's command (used as action identification,
    *        will be returned in request).
    * @return The interaction <code>Action</code> added.
    */

   public Action addAction(String label, String command)
   {
      // Action rejects a null label or command, so nothing is added to the list in that case.
      Action action = new Action(label, command);
      actions.add(action);
      return action;
   }
   
   /**
    * Returns the interaction's status code.
    * @return The interaction's status code.
    */

   public String getStatusCode()
   {
      return statusCode;
   }

   /**
    * Returns the parameter names.
    * @return The parameter names.
    */

   public String [] getParameterNames()
   {
      List names = new ArrayList();
      
      for (Iterator iterator = parameters.iterator(); iterator.hasNext();) {
         Parameter parm = (Parameter) iterator.next();
         names.add(parm.getName());
      }
      return (String[]) names.toArray(new String[0]);
   }

   /**
    * Returns the <code>Parameter</code> instance with the given name.
    *
    * @param name 
    *        the parameter name.
    *
    * @return The <code>Parameter</code> instance with the given name.
    */

   public Parameter getParameter(String name)
   {
      Parameter parm = (Parameter) parmsMap.get(name);
      
      // Unknown names throw rather than return null, so callers need not null-check the result.
      if (parm == null) {
         throw new IllegalArgumentException(
             "Parameter '" + name + "' not found."
         );
      }

      return parm;
   }

   /**
    * Returns the action's labels.
    * @return The action's labels.
    */

   public String [] getActionLabels()
   {
      List names = new ArrayList();
      
      for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
         Action action = (Action) iterator.next();
         names.add(action.getLabel());
      }

      return (String[]) names.toArray(new String[0]);
   }
   
   /**
    * Returns the action's commands.
    * @return The action's commands.
    */

   public String [] getActionCommands()
   {
      List names = new ArrayList();
      
      for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
         Action action = (Action) iterator.next();
         names.add(action.getCommand());
      }
      return (String[]) names.toArray(new String[0]);
   }

   /**
    * Returns a XML representation of the interaction object. 
    *
    * @return The interaction XML.
    */

   @Override
   public String toString()
   {
      IDocument doc = UtilsFactory.INSTANCE.buildDocument();

      // The status node is always written first; an empty interaction yields only the status node.
      INode INTERACTION = doc.createNode(_INTERACTION);
      doc.setRootTree(INTERACTION);
      
      INode STATUS = doc.createNode(_STATUS);
      STATUS.setAttribute(_CODE, statusCode);
      INTERACTION.setLastChildNode(STATUS);
      
      // The descriptor is added only when there are parameters or actions, with all parameters
      // before all actions.
      if (parameters.size() > 0 || actions.size() > 0) {
         INode DESCRIPTOR = doc.createNode(_DESCRIPTOR);
         INTERACTION.setLastChildNode(DESCRIPTOR);
         
         for (int i = 0, len = parameters.size(); i < len; i++) {
            DESCRIPTOR.setLastChildNode(((Parameter) parameters.get(i)).toXML().getRootTree());
         }
         for (int i = 0, len = actions.size(); i < len; i++) {
            DESCRIPTOR.setLastChildNode(((Action) actions.get(i)).toXML().getRootTree());
         }
      }
      
      return doc.getRootXML();
   }

}
