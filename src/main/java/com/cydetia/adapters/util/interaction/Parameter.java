package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import java.util.Iterator;

/**
 * The <code>Parameter</code> class represents a parameter of the 
 * {@link Interaction} class.
 */

public class Parameter {

    //
    // Class constants
    //

   /** 
    * The <code>editable</code> element.
    */

    private static final String _EDITABLE    = "editable";
    
   /** 
    * The <code>default</code> element.
    */

    private static final String _DEFAULT     = "default";
    
    /** 
     * The <code>enum</code> element.
     */

    private static final String _ENUM        = "enum";
    
    /** 
     * The <code>required</code> element.
     */

    private static final String _REQUIRED    = "required";
    
    /** 
     * The <code>description</code> element.
     */

    private static final String _DESCRIPTION = "description";

    /** 
     * The <code>type</code> element.
     */

    private static final String _TYPE        = "type";
    
    /** 
     * The <code>label</code> element.
     */

    private static final String _LABEL       = "label";
    
    /** 
     * The <code>name</code> element.
     */

    private static final String _NAME        = "name";
    
    /** 
     * The <code>param</code> element.
     */

    private static final String _PARAM       = "param";
    
    /** 
     * The name.
     */

    private String name;

    /**
     * The label.
     */
    private String label;

    /**
     * The type.
     */
    private String type;

    /**
     * The description.
     */
    private String description;

    /**
     * The required flag.
     */
    private boolean required = true;

    /**
     * The enum.
     */
    private String enumValue;

    /**
     * The default value.
     */
    private String defaultValue;

    /**
     * The value.
     */
    private String value;

    /**
     * The editable flag.
     */
    private boolean editable = true;

    /**
     * The table.
     */
    private Table table;
    
    /**
     * The member.
     */
    private Member member;

    //
    // Parameter types
    //
    
    /** 
     * Parameter type code - string.
     */
    public static final String TYPE_STRING  = "string";
    
    /** 
     * Parameter type code - enum.
     */
    public static final String TYPE_ENUM    = "enum";
    
    /** 
     * Parameter type code - passwd.
     */
    public static final String TYPE_PASSWD  = "passwd";
    
    /** 
     * Parameter type code - int.
     */
    public static final String TYPE_INT     = "int";
    
    /** 
     * Parameter type code - file.
     */
    public static final String TYPE_FILE    = "file";
    
    /** 
     * Parameter type code - dir.
     */
    public static final String TYPE_DIR     = "dir";
    
    /** 
     * Parameter type code - text.
     */
    public static final String TYPE_TEXT    = "text";
    
    /** 
     * Parameter type code - table.
     */
    public static final String TYPE_TABLE   = "table";

    
    /** 
     * Parameter type code - boolean.
     */
    public static final String TYPE_BOOLEAN = "boolean";
    
    /** 
     * Parameter type code - member.
     */
    public static final String TYPE_MEMBER = "member";

    //
    // Instance methods
    //

    /**
     * Class constructor.
     *
     * @param name
     *        the parameter name (will be returned in request).
     *
     * @param label
     *        the parameter label (as shown in UI).
     *
     * @param type
     *        the parameter type (<code>string, enum, passwd, int, file, dir, text,
     *        boolean, member</code> or <code>table</code>). 
     *        Setting the type to <code>table</code> will enable one to use the returned
     *        instance of <code>Table</code> to configure the table contents. 
     */

    Parameter(String name, String label, String type)
    {
        // Fields are set before validation, but a failed check means no instance escapes.
        this.name  = name;
        this.label = label;
        this.type  = type;
        
        // A null type is rejected by the type check below, since equals on a constant returns
        // false for null.
        if (name == null || label == null) {
            throw new IllegalArgumentException(
                "name or label is  null."
            );
        }
        
        if (!TYPE_STRING.equals(type)   &&
            !TYPE_ENUM.equals(type)     &&
            !TYPE_PASSWD.equals(type)   &&
            !TYPE_INT.equals(type)      &&
            !TYPE_FILE.equals(type)     &&
            !TYPE_DIR.equals(type)      &&
            !TYPE_TEXT.equals(type)     &&
            !TYPE_TABLE.equals(type)    &&
            !TYPE_MEMBER.equals(type)   &&
            !TYPE_BOOLEAN.equals(type)) {
                throw new IllegalArgumentException(
                   "unknown value for type: " + type
                );
        }
    }
   
    /** 
     * Class constructor.
     *
     * @param name
     *        the parameter name (will be returned in request).
     *
     * @param label
     *        the parameter label (as shown in UI).
     *
     * @param type
     *        the parameter type.
     *
     * @param description
     *        the parameter description
     *
     * @param strReq
     *        the parameter required (<code>false</code> or <code>TRUE</code>).
     *
     * @param enumValue
     *        the parameter enum
     *
     * @param defaultValue
     *        the parameter default
     *
     * @param value
     *        the parameter current value.
     *
     * @param strEditable
     *        the parameter editable (<code>false</code> or <code>true</code>).
     */

    Parameter(
       String name,
       String label,
       String type,
       String description,
       String strReq,
       String enumValue,
       String defaultValue,
       String value,
       String strEditable)
    {
        // The three-argument constructor validates name, label and type first; the optional fields
        // are set only if it passes.
        this(name, label, type);

        this.description  = description;
        
        if (strReq != null) {
            // Only "false", in any case, clears the flag; "no" or "0" leave the parameter
            // required, and a null keeps the default true.
            required = !strReq.toUpperCase().equals("FALSE");
        }
        
        this.enumValue    = enumValue;
        this.defaultValue = defaultValue;
        this.value        = value;

        if (strEditable != null) {
            editable = !strEditable.toUpperCase().equals("FALSE");
        }
    }

    /**
     * Returns a table instance that can be used
     * to configure the table contents 
     * (only applicable if the parameter's type is <code>table</code>). 
     *
     * @return A table instance that can be used
     *         to configure the table contents.
     */

    public Table addTable()
    {
        // Only one table per parameter; a second call throws and leaves the first table in place.
        if (!TYPE_TABLE.equals(type)) {
            throw new IllegalStateException(
                "Parameter must be of type 'table'."
            );
        }
        
        if (table != null) {
            throw new IllegalStateException(
                "Table already added to the Parameter."
            );
        }

        table = new Table();

        return table;
    }

    /**
     * Returns a member instance that can be used
     * to configure the member contents 
     * (only applicable if the parameter's type is <code>member</code>). 
     *
     * @return A member instance that can be used
     *         to configure the member contents.
     */

    public Member addMember()
    {
        if (!TYPE_MEMBER.equals(type)) {
            throw new IllegalStateException(
                "Parameter must be of type 'member'."
            );
        }
        
        // Only one member per parameter; a second call throws and leaves the first member in place.
        if (member != null) {
            throw new IllegalStateException(
                "Member already added to the Parameter."
            );
        }

        member = new Member();

        return member;
    }

    /**
     * Returns the parameter name
     * @return The parameter name.
     */

    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the parameter label
     * @return The parameter label.
     */

    String getLabel()
    {
        return label;
    }

    /**
     * Returns the parameter type
     * @return The parameter type.
     */

    String getType()
    {
        return type;
    }

    /**
     * Sets the parameter description.
     *
     * @param description the parameter description.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }    

    /**
     * Returns the parameter description
     * @return The parameter description.
     */

    String getDescription()
    {
        return description;
    }

    /**
     * Sets the parameter required flag.
     *
     * @param required the parameter required flag.
     */
    public void setRequired(boolean required)
    {
        this.required = required;
    }    
    
    /**
     * Returns the parameter required flag
     * @return The parameter required flag.
     */

    boolean isRequired()
    {
        return required;
    }

    /**
     * Sets the parameter enum.
     *
     * @param enumValue the parameter enum.
     */

    public void setEnum(String enumValue)
    {
        this.enumValue = enumValue;
    }    
    
    /**
     * Returns the parameter enum
     * @return The parameter enum.
     */

    String getEnum()
    {
        return enumValue;
    }

    /**
     * Sets the parameter default value.
     *
     * @param defaultValue the parameter default value.
     */
    public void setDefault(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }    
    
    /**
     * Returns the parameter default value 
     * @return The parameter default value.
     */

    String getDefault()
    {
        return defaultValue;
    }

    /**
     * Sets the parameter current value.
     *
     * @param value the parameter current value.
     */

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Returns the parameter current value 
     * @return The parameter current value.
     */

    public String getValue()
    {
        return value;
    }

    /**
     * Returns the table instance that can be used
     * to configure the table contents 
     * (only applicable if the parameter's type is <code>table</code>). 
     *
     * @return The table instance that can be used
     *         to configure the table contents.
     */

    public Table getTable()
    {
        if (!TYPE_TABLE.equals(type)) {
            throw new IllegalStateException(
                "Parameter is not of type 'table'."
            );
        }
        // For a table parameter this is null until addTable has been called.
        return table;
    }
    
    /**
     * Returns the member instance that can be used
     * to configure the member contents 
     * (only applicable if the parameter's type is <code>member</code>). 
     *
     * @return The member instance that can be used
     *         to configure the member contents.
     */

    public Member getMember()
    {
        if (!TYPE_MEMBER.equals(type)) {
            throw new IllegalStateException(
                "Parameter is not of type 'member'."
            );
        }
        // For a member parameter this is null until addMember has been called.
        return member;
    }

    /**
     * Sets the parameter editable flag
     * @param editable the parameter editable flag.
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }    

    /**
     * Returns the parameter editable flag
     * @return The parameter editable flag.
     */

    boolean isEditable()
    {
        return editable;
    }

    /**
     * Returns an XML representation of the parameter instance. 
     *
     * @return An XML representation of the parameter instance.
     */

    public IDocument toXML()
    {
        IDocument doc = UtilsFactory.INSTANCE.buildDocument();
        
        INode PARAM = doc.createNode(_PARAM);
        doc.setRootTree(PARAM);
        
        PARAM.setAttribute(_NAME, name);
        PARAM.setAttribute(_LABEL, label);
        PARAM.setAttribute(_TYPE, type);

        if (description != null) {
            PARAM.setAttribute(_DESCRIPTION, description);
        }
        // Required and editable default to true, so they are written only when false; readers must
        // treat an absent attribute as true.
        if (!required) {
            PARAM.setAttribute(_REQUIRED, "" + required);
        }
        if (enumValue != null) {
            PARAM.setAttribute(_ENUM, enumValue);
        }
        if (defaultValue != null) {
            PARAM.setAttribute(_DEFAULT, defaultValue);
        }
        if (!editable) {
            PARAM.setAttribute(_EDITABLE, "" + editable);
        }

        // Table, member and value are exclusive in the output: a table's row nodes go directly
        // under param, a member adds its layout, and the value is written only when neither is
        // set.
        if (table != null) {
            IDocument tmp = table.toXML();
            
            INode ROOT = tmp.getRootTree();

            for (Iterator it = ROOT.getAllChildren().iterator();
                it.hasNext();) {
                INode ROW = (INode) it.next();
                PARAM.setLastChildNode(ROW);
            }
        } else if (member != null) {
            PARAM.setLastChildNode(member.toXML().getRootTree());
        } else if (value != null) {
            PARAM.setValue(value);
        }

        // Text parameters are marked as CDATA so that multi-line or markup-bearing values keep
        // their form.
        if (type.equals(TYPE_TEXT)) {
           PARAM.setCDATA(true);
        }

        return doc;
    }

    //
    // Auxiliary methods
    //

    static String encode2XML(String value)
    {
        // Replaces the five XML special characters; for example a<b&"c" becomes
        // a&lt;b&amp;&quot;c&quot;. A null value throws NullPointerException.
        StringBuffer sb = new StringBuffer(40);
        
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);

            switch (c) {
                case '<' : sb.append("&lt;");         break;
                case '>' : sb.append("&gt;");         break;
                case '&' : sb.append("&amp;");        break;
                case '\'': sb.append("&apos;");       break;
                case '"' : sb.append("&quot;");       break;
                default  : sb.append(c);
            }
        }

        return sb.toString();
    }
}
