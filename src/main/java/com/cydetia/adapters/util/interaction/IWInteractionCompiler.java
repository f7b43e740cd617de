package com.cydetia.adapters.util.interaction;

import java.util.HashMap;
import java.util.Map;

/** 
 * WebFocus Interaction XML compiler.
 *
 * This class parses and compiles a WebFocus CRTL interaction XML.
 * The interaction's information can be retrieved by using
 * this class's public methods.
 */

public class IWInteractionCompiler {
    /** 
     * Operating System's line separator.
     */

    private static final String NEWLINE = System.getProperty("line.separator");

    /**
     * Set once by the constructor; every accessor reads through it, so a built compiler always
     * holds a parsed interaction.
     */
    private Interaction interaction;

   /**
    * Class constructor.
    *
    * Parses the given interaction XML and builds the interaction structure
    * accordingly.
    *
    * @param xmlString the interaction XML.
    *
    * @exception IllegalArgumentException if there is some error with the
    *            XML format.
    */

   public IWInteractionCompiler(String xmlString)
   {
      // Parsing happens here, so a bad document fails construction with the parser's error text
      // rather than later at a getter.
      XMLInteraction parser =  new XMLInteraction(xmlString);
      
      if (parser.hasError()) {
         throw new IllegalArgumentException(parser.errorToString());
      }
      
      interaction = parser.getInteraction();
   }
   
   /**
    * Returns the interaction's status code.
    * @return the interaction's status code.
    */

   public String getStatusCode()
   {
      return interaction.getStatusCode();
   }
            
   /**
    * Returns the parameter names.
    * @return the parameter names.
    */

   public String[] getParameterNames()
   {
      return interaction.getParameterNames();
   }

   /**
    * Returns a <code>Map</code> containing all the parameters, 
    * with table parameters mapped to their rows.
    *
    * @return a <code>Map</code> containing all the parameters, 
    *         including Table fields.
    */

   public Map getParametersMap()
   {
      // Values are Strings for ordinary parameters and String[][] rows for table parameters;
      // member parameters go through getParameterValue, not getParameterRows.
      Map parms = new HashMap();
      String [] names = getParameterNames();
      
      // Names come from the parameter list, so a duplicated name is put twice and the map keeps
      // the value for the last one.
      for (int i = 0; i < names.length; i++) {
         if (Parameter.TYPE_TABLE.equals(getParameterType(names[i]))) {
            parms.put(names[i], getParameterRows(names[i]));            
         } else {
            parms.put(names[i], getParameterValue(names[i]));
         }
      }
      return parms;
   }

   /**
    * Returns the action's labels.
    * @return Te action's labels.
    */

   public String[] getActionLabels()
   {
      return interaction.getActionLabels();
   }
   
   /**
    * Returns the action's commands.
    * @return the action's commands.
    */

   public String[] getActionCommands()
   {
      return interaction.getActionCommands();
   }

   /**
    * Returns the parameter label.
    *
    * @param name the parameter name.
    *
    * @return The parameter label.
    */

   public String getParameterLabel(String name)
   {
      // All per-name getters throw IllegalArgumentException for an unknown name, from
      // Interaction.getParameter.
      return interaction.getParameter(name).getLabel();
   }

   /**
    * Returns the parameter type.
    *
    * @param name the parameter name.
    *
    * @return The parameter type.
    */

   public String getParameterType(String name)
   {
      return interaction.getParameter(name).getType();
   }
   
   /**
    * Returns the parameter description.
    *
    * @param name the parameter name.
    *
    * @return The parameter description.
    */

   public String getParameterDescription(String name)
   {
      return interaction.getParameter(name).getDescription();
   }

   /**
    * Returns the parameter required flag.
    *
    * @param name the parameter name.
    *
    * @return The parameter required flag.
    */

   public boolean isParameterRequired(String name)
   {
      return interaction.getParameter(name).isRequired();
   }

   /**
    * Returns the parameter editable flag.
    *
    * @param name the parameter name.
    *
    * @return The parameter editable flag.
    */

   public boolean isParameterEditable(String name)
   {
      return interaction.getParameter(name).isEditable();
   }

   /**
    * Returns the parameter enum list.
    *
    * @param name the parameter name.
    *
    * @return The parameter enum list.
    */

   public String getParameterEnum(String name)
   {
      return interaction.getParameter(name).getEnum();
   }

   /**
    * Returns the parameter default value.
    *
    * @param name the parameter name.
    *
    * @return The parameter default value.
    */

   public String getParameterDefault(String name)
   {
      return interaction.getParameter(name).getDefault();
   }

   /**
    * Returns the parameter current value (unset parameters 
    * will have null values).
    *
    * @param name the parameter name.
    *
    * @return The parameter current value.
    */

   public String getParameterValue(String name)
   {
      return interaction.getParameter(name).getValue();
   }

   /**
    * Returns the names of the columns contained in the
    * given table or member parameter.
    *
    * @param name the parameter name.
    *
    * @return The names of the columns contained in the
    * given parameter.
    */

   public String[] getParameterColumnNames(String name)
   {
      Table table;
      Member member;
      Parameter p = interaction.getParameter(name);
      // Any type other than table goes through getMember, which throws IllegalStateException
      // unless the type is member.
      if (p.getType().equals(Parameter.TYPE_TABLE)) {
         table = interaction.getParameter(name).getTable();
         if (table != null) {
            return table.getColumnNames();
         }
      } else {
         member = interaction.getParameter(name).getMember();
         if (member != null) {
            return member.getColumnNames();   
         }
      }
      // A table or member parameter with no table or member attached gives an empty array, not
      // null.
      return new String[0];
   }
   /**
    * Returns all the values for the column name given
    * <p>
    * @param name the parameter name.
    * @param col the column name
    * @return The column's values
    */

   public String[] getParameterColumnValues(String name, String col)
   {
      // getTable throws IllegalStateException for a parameter that is not of type table.
      Table table = interaction.getParameter(name).getTable();
      if (table != null) {
         return table.getColumnValues(col);
      }
      return new String[0];
   }

   /**
    * Returns the interaction's column enum.
    *
    * @param name the parameter name.
    * @param col the column name.
    *
    * @return The interaction's column enum.
    */

   public String getParameterColumnEnum(String name, String col)
   {
      Table table = interaction.getParameter(name).getTable();
      if (table != null) {
         return table.getColumnEnum(col);
      }
      // An empty string, not null, stands for a table parameter with no table attached.
      return "";
   }
   /**
    * Returns the interaction's column editable flag.
    *
    * @param name the parameter name.
    * @param col the column name.
    *
    * @return The interaction's column editable flag.
    */

   public boolean isParameterColumnEditable(String name, String col)
   {
      Table table = interaction.getParameter(name).getTable();
      if (table != null) {
         return table.isColumnEditable(col);
      }
      return false;
   }
   /**
    * Returns the interaction's table or member parameter rows.
    *
    * @param name the parameter name.
    *
    * @return The interaction's parameter rows.
    */
   
   public String[][] getParameterRows(String name)
   {
      Table table;
      Member member;
      Parameter p = interaction.getParameter(name);
      // As in getParameterColumnNames, a type other than table or member throws
      // IllegalStateException from getMember.
      if (p.getType().equals(Parameter.TYPE_TABLE)) {
         table = interaction.getParameter(name).getTable();
         if (table != null) {
            return table.getRows();
         }
      } else {
         member = interaction.getParameter(name).getMember();
         if (member != null) {
            return member.getRows();   
         }
      }
      // A table or member with nothing attached yields a zero-length array.
      return new String[0][0];
   }

   /**
    * Returns an XML representation of the interaction structure.
    *    
    * @return An XML representation of the interaction structure.
    */

   public String toXML()
   {
      return interaction.toString();
   }

}
