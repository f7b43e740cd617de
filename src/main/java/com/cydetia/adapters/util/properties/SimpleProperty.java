/*
 * Models one named, typed value with an optional description and writes it as a single XML
 * element. The constructors reject a null name or type, and any type outside a fixed set of seven
 * words. Properties and XMLProperties create these objects and set their values.
 */
package com.cydetia.adapters.util.properties;

public class SimpleProperty {

	private String name;
	private String type;
	private String description;
	private String value;
	
	/**
	 * The type check is case-sensitive, so "String" is rejected. The fields are assigned before
	 * the check, but a rejected object is never returned because the constructor throws.
	 */
	SimpleProperty(String name, String type) {
		this.name=name;
		this.type=type;
		if(name==null || type==null) {
			throw new IllegalArgumentException("name or type is  null.");
		}
		if("string".equals(type) || "enum".equals(type) || "passwd".equals(type) || 
			"int".equals(type) || "file".equals(type) || "dir".equals(type) || "boolean".equals(type)){
			// known type, nothing to do
		}
		else {
			throw new IllegalArgumentException("unknown value for type: "+type);
		}
	}

	SimpleProperty(String name, String type, String value) {
		this(name,type);
		this.value=value;
	}

	SimpleProperty(String name, String type, String description, String value) {
		this(name,type);
		this.description=description;
		this.value=value;
	}

	String getName() {
		return name;
	}

	String getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	String getDescription() {
		return description;
	}

	void setValue(String value) {
		this.value = value;
	}

	String getValue() {
		return value;
	}
	
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(XMLProperties.NEWLINE);
		sb.append("      <simpleProperty type=\"");
		// The type is written without escaping. The constructor admits only the seven plain words,
		// and there is no setter for type.
		sb.append(type);
		sb.append('\"');
		sb.append(" name=\"");
		sb.append(Properties.encode2XML(name));
		if(description != null) {
			sb.append("\" description=\"");
			sb.append(Properties.encode2XML(description));
		}
		// A null value gives a self-closing element. An empty string gives an open and close pair
		// with no text, as in <simpleProperty type="string" name="a"></simpleProperty>.
		if(value!=null) {
			sb.append("\">");
			sb.append(Properties.encode2XML(value));
			sb.append("</simpleProperty>");
		}
		else {
			sb.append("\"/>");
		}

		return sb.toString();
	}
}
