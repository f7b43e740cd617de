/*
 * Represents a titled option holding an ordered list of Group objects. It answers views across
 * those groups: group titles, parameter names in group order, a flat parameter list and a
 * name-to-parameter map. It writes itself as an option XML element nesting each group's XML.
 */
package com.cydetia.adapters.util.parameters;

import com.cydetia.adapters.util.properties.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Option {

    private String title;
    private List option;

    /**
     * Package-private, so code outside the package makes options through
     * Descriptor.addOption(String). A null title becomes the empty string.
     */
    Option(String title) {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
        option = new ArrayList();
    }

    public Group addGroup(String title) {
        Group group = new Group(title);
        option.add(group);
        return group;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Counts groups, not parameters; IWParameterCompiler uses it to bound a group index.
     */
    public int size() {
        return option.size();
    }

    /**
     * Later groups overwrite earlier entries with the same name: with host in groups 0 and 1, the
     * map holds group 1's host and one Duplicate parameter line goes to standard error.
     */
    public Map getParametersMap() {
        Map parmsMap = new HashMap();
        Iterator i = option.iterator();
        while(i.hasNext()) {
            Group group = (Group) i.next();
            Parameter[] parms = group.getParameters();
            for(int j = 0; j < parms.length; j++) {
                Object old = parmsMap.put(parms[j].getName(), parms[j]);
                if (old != null) {
                    System.err.println("Duplicate parameter '"+parms[j].getName()+"'.");
                }
            }
        }
        return parmsMap;
    }

    /**
     * Unlike the map, keeps every parameter, duplicates included, in group order and then
     * insertion order.
     */
    public List getParametersList() {
        List parmsList = new LinkedList();
        Iterator i = option.iterator();
        while(i.hasNext()) {
            Group group = (Group) i.next();
            Parameter[] parms = group.getParameters();
            for(int j = 0; j < parms.length; j++) {
                parmsList.add(parms[j]);
            }
        }
        return parmsList;
    }

    public String[] getGroupNames() {
        List groupNames = new LinkedList();

        Iterator i = option.iterator();
        while(i.hasNext()) {
            Group group = (Group) i.next();
            groupNames.add(group.getTitle());
        }
        return (String[]) groupNames.toArray(new String[0]);
    }

    public String[] getParameterNames() {
        List parmNames = new LinkedList();
        Iterator i = option.iterator();
        while(i.hasNext()) {
            Group group = (Group) i.next();
            String[] parms= group.getParameterNames();
            for(int j = 0; j < parms.length; j++) {
                parmNames.add(parms[j]);
            }
        }

        return (String[]) parmNames.toArray(new String[0]);
    }

    /**
     * No range check here; an index outside the group list makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public String[] getGroupParameterNames(int idx) {
        Group group = (Group) option.get(idx);
        return group.getParameterNames();
    }

    public void add(Group group) {
        option.add(group);
    }


    /**
     * Writes the title attribute even when the title is the empty string, whereas Group omits an
     * empty one.
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append(XMLParameterDescriptor.NEWLINE);
        sb.append("  <option");
        if (title != null) {
            sb.append(" title=\"");
            sb.append(Properties.encode2XML(title));
            sb.append('"');
        }
        sb.append('>');

        for(Iterator i = option.iterator(); i.hasNext();) {
            Group group = (Group) i.next();
            sb.append(group.toXML());
        }
        sb.append(XMLParameterDescriptor.NEWLINE);
        sb.append("  </option>");
        return sb.toString();
    }
}
