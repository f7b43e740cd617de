/*
 * Represents a titled group of Parameter objects kept in insertion order, which it can return as
 * an array or as names and write as a group XML element with each parameter's XML nested inside.
 */
package com.cydetia.adapters.util.parameters;

import com.cydetia.adapters.util.properties.Properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Group {

    private String title;
    private List group;

    /**
     * A null title is stored as the empty string, so getTitle never returns null and toXML then
     * omits the title attribute.
     */
    public Group(String title) {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
        group = new ArrayList();
    }

    public Group() {
        this.title = "";
        group = new ArrayList();
    }


    public Parameter addParameter(String name, String label, String type) {
        Parameter par = new Parameter(name, label, type);
        add(par);
        return par;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Fills a new array sized to the list, so the caller gets insertion order and changing the
     * array does not change the group.
     */
    public Parameter[] getParameters() {
        Parameter[] parms = new Parameter[group.size()];
        parms = (Parameter[]) group.toArray(parms);
        return parms;
    }

    public String[] getParameterNames() {
        List parmNames = new LinkedList();
        Iterator i = group.iterator();
        while (i.hasNext()) {
            Parameter parm = (Parameter) i.next();
            parmNames.add(parm.getName());
        }
        return (String[]) parmNames.toArray(new String[0]);
    }

    public void add(Parameter parm) {
        group.add(parm);
    }

    /**
     * Group tags are indented four spaces, between the option's two and the parameter's six, and
     * each part starts with XMLParameterDescriptor.NEWLINE.
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append(XMLParameterDescriptor.NEWLINE);
        sb.append("    <group");
        if (title != null && title.length() > 0) {
            sb.append(" title=\"");
            sb.append(Properties.encode2XML(title));
            sb.append('"');
        }
        sb.append('>');

        for(Iterator i = group.iterator(); i.hasNext();) {
            Parameter parm = (Parameter) i.next();
            sb.append(parm.toXML());
        }
        sb.append(XMLParameterDescriptor.NEWLINE);
        sb.append("    </group>");
        return sb.toString();
    }
}
