/*
 * Groups named SimpleProperty entries under one name and writes them as a complexProperty XML
 * element. Entries are kept in a list for insertion order and in a map for lookup by name. toXML
 * inlines each child's own toXML in that order.
 */
package com.cydetia.adapters.util.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ComplexProperty {
  private String name;
  private String description;
  private List list;
  private Map map;

  public ComplexProperty(String name) {
    if (name == null)
      throw new IllegalArgumentException("name is null.");

    this.name = name;
    this.list  = new ArrayList();
    this.map   = new HashMap();
  }

  public SimpleProperty addSimpleProperty(String name, String type,String value) {
    SimpleProperty simple = new SimpleProperty(name, type, value);
    add(simple);
    return simple;
  }

  void add(SimpleProperty simple) {
    list.add(simple);
    // A repeated name keeps both entries in list, so the name shows twice, while map and
    // getSimplePropertyValue see only the later one.
    map.put(simple.getName(),simple);
  }


  String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description  = description;
  }

  SimpleProperty [] getSimpleProperties(){
    // toArray fills the presized array, giving the entries in insertion order.
    SimpleProperty [] props = new SimpleProperty[list.size()];
    props = (SimpleProperty[]) list.toArray(props);
    return props;
  }

  String [] getSimplePropertiesNames(){
    // Names come in insertion order, duplicates included.
    List propsNames   = new LinkedList();
    Iterator i = list.iterator();
    while (i.hasNext()){
      SimpleProperty simple = (SimpleProperty)i.next();
      propsNames.add(simple.getName());
    }
    return (String[]) propsNames.toArray(new String[0]);
  }

  String getSimplePropertyValue(String name){
    SimpleProperty simple = (SimpleProperty)map.get(name);
    if (simple == null)
      throw new IllegalArgumentException("simpleProperty name '"+name+"' not found.");
    return simple.getValue();
  }

  public String toXML() {
    StringBuffer sb = new StringBuffer();

    sb.append(XMLProperties.NEWLINE);
    sb.append("    <complexProperty");

    sb.append(" name=\"");
    sb.append(Properties.encode2XML(name));

    // The description attribute is written only after setDescription gave a non-null value.
    if (description != null){
      sb.append("\" description=\"");
      sb.append(Properties.encode2XML(description));
    }
    sb.append("\">");

    Iterator i = list.iterator();
    while (i.hasNext()){
      SimpleProperty prop   = (SimpleProperty)i.next();
      sb.append(prop.toXML());
    }


    sb.append(XMLProperties.NEWLINE);
    sb.append("    </complexProperty>");
    return sb.toString();
  }

}
