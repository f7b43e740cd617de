/*
 * Holds a property set of three kinds, each keyed by name: simple typed values, complex properties
 * that group simple ones, and collections, which are tables with named columns and rows. Each kind
 * is stored twice, in a list that keeps insertion order and in a map used for lookup by name. The
 * add methods update both the list and the map, so a repeated name shows up twice in the name
 * arrays and in the XML, while a lookup returns the entry added last. toXML builds the XML text by
 * asking each stored entry for its own XML fragment.
 */
package com.cydetia.adapters.util.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Properties {

	/**
	 * Builds a sample with one top-level simple property, two complex properties and a collection
	 * of three columns by three rows, then prints its XML.
	 */
	public static void main(String[] args) {
		Properties p = new Properties();
		p.addSimpleProperty("iwaf.description","string","testing");
		ComplexProperty complex= p.addComplexProperty("complex1");
		complex.setDescription("complex1 description");
		complex.addSimpleProperty("c11","string","c11testing");
		complex.addSimpleProperty("c12","string","c12testing");
		complex= p.addComplexProperty("complex2");
		complex.addSimpleProperty("c21","string","c21testing");
		complex.addSimpleProperty("c22","string","c22testing");
		Collection collection = p.addCollection("collection1");
		collection.setDescription("c1 description");
		collection.addColumn("col1","string");
		collection.addColumn("col2","string");
		collection.addColumn("col3","string");
		collection.addRow(new String[]{"r1c1","r1c2","r1c3"});
		collection.addRow(new String[]{"r2c1","r2c2","r2c3"});
		collection.addRow(new String[]{"r3c1","r3c2","r3c3"});
		
		System.out.println(p.toXML());

	}
	
	/**
	 * Escapes the five characters XML reserves, so the result can sit in element text or in a
	 * double-quoted attribute. Input must be raw text: "a&amp;b" becomes "a&amp;amp;b". A null
	 * value comes back as null.
	 */
	public static String encode2XML(String value) {
		if(value==null) return value;
		StringBuffer sb = new StringBuffer(40);
		char c;
		for(int i=0;i<value.length();i++) {
			c = value.charAt(i);
			switch(c) {
			case '"':
				sb.append("&quot;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				// Any other character, including whitespace and non-ASCII, is copied unchanged.
				sb.append(c);				
			}
		}	
		return sb.toString();
	}

	/**
	 * Each pair of fields below holds one kind of entry: the list gives the order for the name
	 * arrays and toXML, and the map gives lookup by name.
	 */
	private Map simpleNames = new HashMap();
	private List simpleList = new ArrayList();
	
	private Map complexNames = new HashMap();
	private List complexList = new ArrayList();

	private Map collectionNames = new HashMap();
	private List collectionList = new ArrayList();
	
	/**
	 * Returns the new property so the caller can go on setting it up. The SimpleProperty
	 * constructor throws IllegalArgumentException when name or type is null, or when type is not
	 * one of its known words.
	 */
	public SimpleProperty addSimpleProperty(String name, String type, String value) {
		SimpleProperty simple = new SimpleProperty(name, type, value);
		addSimpleProperty(simple);
		return simple;
	}
	/**
	 * Used by XMLProperties to add a property it has already built. It stores this same object, so
	 * later changes to it remain visible here.
	 */
	void addSimpleProperty(SimpleProperty simple) {
		simpleList.add(simple);
		simpleNames.put(simple.getName(), simple);
	}

	/**
	 * No duplicate check: adding "a" twice leaves two list entries, and the map holds only the
	 * second.
	 */
	public ComplexProperty addComplexProperty(String name) {
		ComplexProperty complex = new ComplexProperty(name);
		complexList.add(complex);
		complexNames.put(complex.getName(),complex);
		return complex;
	}
	void addComplexProperty(ComplexProperty complex) {
		complexList.add(complex);
		complexNames.put(complex.getName(),complex);
	}

	public Collection addCollection(String name) {
		Collection collection = new Collection(name);
		collectionList.add(collection);
		collectionNames.put(collection.getName(),collection);
		return collection;
	}
	void addCollection(Collection collection) {
		collectionList.add(collection);
		collectionNames.put(collection.getName(),collection);
	}
	
	/**
	 * Names come back in insertion order, duplicates included; with no entries the result is an
	 * empty array.
	 */
	public String[] getSimplePropertyNames() {
		List name = new ArrayList();
		SimpleProperty simple;
		for(Iterator i=simpleList.iterator();i.hasNext();) {
			simple =  (SimpleProperty)i.next();
			name.add(simple.getName());
		}
		return (String[])name.toArray(new String[0]);
	}
	
	/**
	 * Throws IllegalArgumentException for an unknown name. The value itself may be null if none
	 * was ever set.
	 */
	public String getSimplePropertyValue(String name) {
		SimpleProperty simple = (SimpleProperty)simpleNames.get(name);
		if(simple==null) throw new IllegalArgumentException("simpleProperty name '"+name+"' not found.");
		return simple.getValue();
	}
	
	public String[] getComplexPropertyNames() {
		List name = new ArrayList();
		ComplexProperty complex;
		for(Iterator i=complexList.iterator();i.hasNext();) {
			complex =  (ComplexProperty)i.next();
			name.add(complex.getName());
		}
		return (String[])name.toArray(new String[0]);
	}

	private ComplexProperty getComplexProperty(String name) {
		ComplexProperty complex = (ComplexProperty)complexNames.get(name);
		if(complex==null) throw new IllegalArgumentException("complexProperty name '"+name+"' not found.");
		return complex;
	}
	
	public String[] getComplexPropertyChildren(String name) {
		ComplexProperty complex = getComplexProperty(name);
		return complex.getSimplePropertiesNames();
	}

	/**
	 * Throws IllegalArgumentException when complexName is unknown; the inner lookup by name is
	 * left to the complex property.
	 */
	public String getSimplePropertyValue(String complexName, String name) {
		ComplexProperty complex = getComplexProperty(complexName);
		return complex.getSimplePropertyValue(name);
	}
	
	public String[] getCollectionNames() {
		List name = new ArrayList();
		Collection collection;
		for(Iterator i=collectionList.iterator();i.hasNext();) {
			collection =  (Collection)i.next();
			name.add(collection.getName());
		}
		return (String[])name.toArray(new String[0]);
	}
	
	private Collection getCollection(String name) {
		Collection collection = (Collection)collectionNames.get(name);
		if(collection==null) throw new IllegalArgumentException("Collection name '"+name+"' not found.");
		return collection;
	}
	
	public String[] getCollectionColumns(String name) {
		Collection collection = getCollection(name);
		return collection.getColumnNames();
	}
	
	public String[] getCollectionColumnValues(String collectionName, String name) {
		Collection collection = getCollection(collectionName);
		return collection.getColumnValues(name);
	}

	/**
	 * Package-private, unlike the other accessors; the rows are returned exactly as the collection
	 * supplies them.
	 */
	String[][] getCollectionRows(String name) {
		Collection collection = getCollection(name);
		return collection.getRows();
	}
	
	/**
	 * Output order is all simple properties, then all complex properties, then all collections,
	 * whatever order they were added in.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer("<properties>");
		SimpleProperty simple;
		for(Iterator i=simpleList.iterator();i.hasNext();) {
			simple = (SimpleProperty)i.next();
			sb.append(simple.toXML());
		}
		ComplexProperty complex;
		for(Iterator i=complexList.iterator();i.hasNext();) {
			complex = (ComplexProperty)i.next();
			sb.append(complex.toXML());
		}
		Collection collection;
		for(Iterator i=collectionList.iterator();i.hasNext();) {
			collection = (Collection)i.next();
			sb.append(collection.toXML());
		}
		// Puts the closing tag on its own line. With one property "a" of type string and value
		// "x", the result is "<properties>", a newline, six spaces and <simpleProperty
		// type="string" name="a">x</simpleProperty>, a newline, and "</properties>".
		sb.append(XMLProperties.NEWLINE);
		sb.append("</properties>");
		return sb.toString();
	}
}
