/*
 * Holds one parameter's name, label, type and optional attributes and writes them as a single
 * self-closing param element. The constructors reject a null name or label and any type outside
 * the seven TYPE_ constants. Values of passwd type go through the crypto helper on set and back
 * through it on get, while toXML and the full constructor deal in the stored form.
 */
package com.cydetia.adapters.util.parameters;

import com.cydetia.adapters.util.properties.Properties;
import com.melnero.util.XDCrypto;

public class Parameter {

    private String name;
    private String label;
    private String type;
    private String description;
    /**
     * Defaults to required; only an explicit false turns it off.
     */
    private boolean required = true;
    private String enumValue;
    private String def;
    private String value;

    public static final String TYPE_STRING = "string";
    public static final String TYPE_ENUM = "enum";
    public static final String TYPE_PASSWD = "passwd";
    public static final String TYPE_INT = "int";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_DIR = "dir";
    public static final String TYPE_BOOLEAN = "boolean";

    /**
     * Type matching uses equals on the constants, so it is case-sensitive: "String" or a null type
     * throws IllegalArgumentException.
     */
    Parameter(String name,
                   String label,
                   String type) {
        this.name = name;
        this.label = label;
        this.type = type;

        if (name == null || label == null) {
            throw new IllegalArgumentException("name or label is  null.");
        }

        if ( TYPE_STRING.equals(type) ||
                TYPE_ENUM.equals(type) ||
                TYPE_PASSWD.equals(type) ||
                TYPE_INT.equals(type) ||
                TYPE_FILE.equals(type) ||
                TYPE_DIR.equals(type) ||
                TYPE_BOOLEAN.equals(type)) {
            ;
        } else {
            throw new IllegalArgumentException("unknown value for type: "+type);
        }
    }

    Parameter(String name,
                   String label,
                   String type,
                   String description,
                   String strReq,
                   String enumValue,
                   String def,
                   String value) {
        this(name, label, type);
        this.description = description;
        // Compared case-insensitively against FALSE: "false" or "False" gives not required, while
        // any other text such as "no" keeps it required; null leaves the default true.
        if (strReq != null) {
            required = ! strReq.toUpperCase().equals("FALSE");
        }
        this.enumValue = enumValue;
        this.def = def;
        // Kept as given: this is the stored form that toXML writes, so a passwd value read back is
        // not ciphered twice.
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public  void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    public  void setEnum(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnum() {
        return enumValue;
    }

    public  void setDefault(String def) {
        this.def = def;
    }

    public String getDefault() {
        return def;
    }

    /**
     * Of the accepted types only passwd ends with passwd, so only those values pass through
     * crypto(true, …) before storing; null is stored as null for every type.
     */
    public void setValue(String value) {
        if ((value != null) && (type.endsWith(TYPE_PASSWD))) {
            this.value = XDCrypto.crypto(true, value);
        }
        else {
            this.value = value;
        }
    }

    /**
     * Applies crypto(false, …) to a stored passwd value, the reverse direction of setValue.
     */
    public String getValue() {
        if ((value != null) && (type.endsWith(TYPE_PASSWD))) {
            return XDCrypto.crypto(false, value);
        }
        else {
            return value;
        }
    }

    /**
     * Attributes go in a fixed order. name, label and the optional text values pass through
     * Properties.encode2XML, while type is written as is, having been checked against the
     * constants. required appears only when false, and value is the stored form, so a passwd value
     * is written as setValue left it.
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append(XMLParameterDescriptor.NEWLINE);
        sb.append("      <param");
        sb.append(" name=\"");
        sb.append(Properties.encode2XML(name));
        sb.append('"');

        sb.append(" label=\"");
        sb.append(Properties.encode2XML(label));
        sb.append('"');

        sb.append(" type=\"");
        sb.append(type);
        sb.append('"');

        if (description != null) {
            sb.append(" description=\"");
            sb.append(Properties.encode2XML(description));
            sb.append('"');
        }

        if (! required) {
            sb.append(" required=\"");
            sb.append(required);
            sb.append('"');
        }

        if (enumValue != null) {
            sb.append(" enum=\"");
            sb.append(Properties.encode2XML(enumValue));
            sb.append('"');
        }

        if (def != null) {
            sb.append(" default=\"");
            sb.append(Properties.encode2XML(def));
            sb.append('"');
        }

        if (value != null) {
            sb.append(" value=\"");
            sb.append(Properties.encode2XML(value));
            sb.append('"');
        }
        sb.append("/>");
        return sb.toString();
    }
}
