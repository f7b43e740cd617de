/*
 * Parses a descriptor XML document, from a stream or a string, through XMLParameterDescriptor and
 * answers queries about the resulting Descriptor by option index. Construction throws
 * IllegalArgumentException carrying the parser's error text, so an instance exists only when the
 * parser reported no error. Parameter lookups go by option index and name: getParameter builds a
 * name map over all groups of that option, and each accessor reads or writes one field of the
 * Parameter found. The XML methods either reuse Descriptor's own writer or build a flat descriptor
 * of one option's parameters, and main runs the whole path on a sample document.
 */
package com.cydetia.adapters.util.parameters;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IWParameterCompiler {

    private static final String NEWLINE = System.getProperty("line.separator");
    private Descriptor descriptor;
    /**
     * The list the descriptor returns from getOptions, cached once in the constructor; all index
     * checks and lookups read it.
     */
    private List optionsList;

    /**
     * Sample descriptor documents of different shapes: params directly under descriptor, params in
     * one option and group, a design format with two options, and an event format with a channel
     * and an empty option. main parses xml4.
     */
    private final static String xml =
    "<descriptor> " +
	"<param " +
	         "name=\"host\"     " +
		 "label=\"Host\"     " +
		 "type=\"string\" " +
                 "required=\"true\" " +
               "> " +
	"</param> " +
	"<param " +
	        "name=\"port\"     " +
	        "label=\"Port\"     " +
	        "type=\"string\" " +
	        "required=\"true\" " +
	       ">" +
	"a" +
	"</param> " +
	"<param " +
	        "name=\"user\"     " +
	        "label=\"User\"     " +
	        "type=\"string\" " +
	        "required=\"true\"" +
	       "/> " +
	"<param " +
	        "name=\"password\" " +
	        "label=\"Password\" " +
	        "type=\"passwd\" " +
	        "required=\"true\" " +
	       ">" +
	"</param> " +
	"<param " +
	        "name=\"cgiroot\"  " +
	        "label=\"CGI Root\" " +
	        "type=\"string\" " +
	        "required=\"true\" " +
	       "/>" +
    "</descriptor>";

    private final static String xml2 =
    "<descriptor> " +
    "<option> " +
    "<group> " +
	"<param " +
	         "name=\"host\"     " +
		 "label=\"Host\"     " +
		 "type=\"string\" " +
                 "required=\"true\" " +
               "> " +
	"</param> " +
	"<param " +
	        "name=\"port\"     " +
	        "label=\"Port\"     " +
	        "type=\"string\" " +
	        "required=\"true\" " +
	       ">" +
	"a" +
	"</param> " +
	"<param " +
	        "name=\"user\"     " +
	        "label=\"User\"     " +
	        "type=\"string\" " +
	        "required=\"true\"" +
	       "/> " +
	"<param " +
	        "name=\"password\" " +
	        "label=\"Password\" " +
	        "type=\"passwd\" " +
	        "required=\"true\" " +
	       ">" +
	"</param> " +
    "</group> " +
    "</option>" +
    "</descriptor>";

    private final static String xml3 =
    "<descriptor format=\"design\"> " +
    "<option> " +
    "<group> " +
	"<param " +
	         "name=\"host\"     " +
		 "label=\"Host\"     " +
		 "type=\"string\" " +
                 "required=\"true\" " +
               "> " +
	"</param> " +
	"<param " +
	        "name=\"port\"     " +
	        "label=\"Port\"     " +
	        "type=\"string\" " +
	        "required=\"true\" " +
	       ">" +
	"a" +
	"</param> " +
	"<param " +
	        "name=\"user\"     " +
	        "label=\"User\"     " +
	        "type=\"string\" " +
	        "required=\"true\"" +
	       "/> " +
	"<param " +
	        "name=\"password\" " +
	        "label=\"Password\" " +
	        "type=\"passwd\" " +
	        "required=\"true\" " +
	       ">" +
	"</param> " +
    "</group> " +
    "</option> " +


    "<option> " +
    "<group> " +
	"<param " +
	         "name=\"host1\"     " +
		 "label=\"Host\"     " +
		 "type=\"string\" " +
		 "default=\"test\" " +
                 "required=\"true\" " +
               "> " +
	"</param> " +
	"<param " +
	        "name=\"port1\"     " +
	        "label=\"Port\"     " +
	        "type=\"string\" " +
	        "required=\"true\" " +
	       ">" +
	"a" +
	"</param> " +
	"<param " +
	        "name=\"user1\"     " +
	        "label=\"User\"     " +
	        "type=\"string\" " +
	        "required=\"true\"" +
	       "/> " +
	"<param " +
	        "name=\"password1\" " +
	        "label=\"Password\" " +
	        "type=\"passwd\" " +
	        "required=\"true\" " +
	       ">" +
	"</param> " +
    "</group> " +
    "</option>" +


    "</descriptor>";

    private final static String xml4 =
    "<descriptor format=\"event\" channel=\"sample\"> " +
    "<option> " +
    "<group> " +
	"<param " +
	         "name=\"host\"     " +
		 "label=\"Host\"     " +
		 "type=\"string\" " +
                 "required=\"true\" " +
               "> " +
	"</param> " +
	"<param " +
	        "name=\"port\"     " +
	        "label=\"Port\"     " +
	        "type=\"string\" " +
	        "required=\"true\" " +
	       ">" +
	"a" +
	"</param> " +
	"<param " +
	        "name=\"user\"     " +
	        "label=\"User\"     " +
	        "type=\"string\" " +
	        "required=\"true\"" +
	       "/> " +
	"<param " +
	        "name=\"password\" " +
	        "label=\"Password\" " +
	        "type=\"passwd\" " +
	        "required=\"true\" " +
	       ">" +
	"</param> " +
    "</group> " +
    "</option> " +
    "<option/>" +
    "</descriptor>";


    private final static String xml5 =
    "<descriptor/>";

    /**
     * hasError is checked before the descriptor is read, so a document the parser rejects never
     * yields a compiler.
     */
    public IWParameterCompiler(InputStream is) {
        XMLParameterDescriptor parser = new XMLParameterDescriptor(is);
        if (parser.hasError()) {
            throw new IllegalArgumentException(parser.errorToString());
        }
        descriptor = parser.getDescriptor();
        optionsList = descriptor.getOptions();

    }

    /**
     * Same steps as the stream constructor, with the document given as a string.
     */
    public IWParameterCompiler(String xmlString) {
        XMLParameterDescriptor parser = new XMLParameterDescriptor(xmlString);
        if (parser.hasError()) {
            throw new IllegalArgumentException(parser.errorToString());
        }
        descriptor = parser.getDescriptor();
        optionsList = descriptor.getOptions();
    }

    public String getFormat() {
        return descriptor.getFormat();
    }
    public String getChannelName() {
        return descriptor.getChannelName();
    }


    /**
     * Returns option titles in list order; each title's array index is the idx the other methods
     * take.
     */
    public String[] getOptionNames() {
        List optionNames = new LinkedList();

        Iterator i = optionsList.iterator();
        while(i.hasNext()) {
            Option option = (Option) i.next();
            optionNames.add(option.getTitle());
        }
        return (String[]) optionNames.toArray(new String[0]);
    }

    /**
     * An index outside the option list throws IllegalArgumentException before the list is read.
     */
    public String[] getGroupNames(int idx) {
        checkOptionIdx(idx);
        Option option = (Option) optionsList.get(idx);
        return option.getGroupNames();
    }

    /**
     * Names from all groups of the option, group by group, with duplicates kept; in getParameter a
     * repeated name resolves to a single parameter.
     */
    public String[] getOptionParameterNames(int idx) {
        checkOptionIdx(idx);
        Option option = (Option) optionsList.get(idx);
        return option.getParameterNames();
    }

    /**
     * optionIdx selects the option and groupIdx a group inside it; either one out of range throws
     * IllegalArgumentException.
     */
    public String[] getGroupParameterNames(int optionIdx, int groupIdx) {
        checkOptionIdx(optionIdx);
        checkGroupIdx(optionIdx, groupIdx);
        Option option = (Option) optionsList.get(optionIdx);
        return option.getGroupParameterNames(groupIdx);
    }

    /**
     * All parameter accessors from here share getParameter, so each throws
     * IllegalArgumentException for a bad option index or an unknown name.
     */
    public String getParameterLabel(int idx, String name) {
        return getParameter(idx, name).getLabel();
    }

    public String getParameterType(int idx, String name) {
        return getParameter(idx, name).getType();
    }

    public String getParameterDescription(int idx, String name) {
        return getParameter(idx, name).getDescription();
    }

    public boolean isParameterRequired(int idx, String name) {
        return getParameter(idx, name).isRequired();
    }

    public String getParameterEnum(int idx,String name)  {
        return getParameter(idx, name).getEnum();
    }

    public String getParameterDefault(int idx,String name)  {
        return getParameter(idx, name).getDefault();
    }

    public String getParameterValue(int idx,String name)  {
        return getParameter(idx, name).getValue();
    }

    /**
     * Goes through Parameter.setValue, so a passwd value is stored in its crypto form, and
     * getParameterValue applies the reverse call.
     */
    public void setParameterValue(int idx,String name, String value) {
        getParameter(idx, name).setValue(value);
    }

    /**
     * Valid indexes are 0 to size - 1: with two options, idx 2 throws; with no options size - 1 is
     * -1, so every index throws.
     */
    private void checkOptionIdx(int idx) {
        if (idx < 0 || idx > optionsList.size()-1) {
            throw new IllegalArgumentException("Invalid optionIdx '"+idx+"' total '"+optionsList.size()+"'.");
        }
    }

    /**
     * option.size() counts groups, so with three groups groupIdx must be 0, 1 or 2.
     */
    private void checkGroupIdx(int optionIdx, int groupIdx) {
        checkOptionIdx(optionIdx);
        Option option = (Option) optionsList.get(optionIdx);
        if (groupIdx < 0 || groupIdx > option.size()-1) {
            throw new IllegalArgumentException("Invalid groupIdx '"+groupIdx+"' for option '"+optionIdx+"' with total '"+option.size() +" groups'.");
        }
    }


    /**
     * Returns a fresh map on each call, built by Option.getParametersMap over all of the option's
     * groups.
     */
    private Map getParametersMap(int idx) {
        if (this.optionsList == null) {
            throw new IllegalStateException("Descriptor has NO options");
        }
        checkOptionIdx(idx);
        return ((Option) optionsList.get(idx)).getParametersMap();
    }

    /**
     * If two groups of the option share a name, the map keeps the parameter from the later group,
     * so reads and writes by that name reach that one.
     */
    private Parameter getParameter(int idx, String name) {
        Map optionParmsMap = getParametersMap(idx);
        Parameter parm = (Parameter) optionParmsMap.get(name);
        if (parm == null) {
            throw new IllegalArgumentException("Parameter '"+name+"' doesn't exist.");
        }
        return parm;
    }

    public String toXML() {
        return descriptor.toXML();
    }

    /**
     * Keeps the descriptor's format and channel attributes and the option and group nesting, but
     * writes only option idx; an idx at or past the count gives an empty descriptor element
     * instead of an exception.
     */
    public String optionToXML(int idx) {
        return descriptor.toXML(idx);
    }

    /**
     * Unlike optionToXML, writes a bare descriptor element with no format or channel, and lists
     * the option's parameters flat, in group order, without option or group tags.
     */
    public String toXML(int idx) {
        checkOptionIdx(idx);
        Option option = (Option) optionsList.get(idx);
        StringBuffer sb = new StringBuffer();
        sb.append(NEWLINE);
        sb.append("<descriptor>");

        Iterator i = option.getParametersList().iterator();
        while (i.hasNext()) {
            Parameter parm = (Parameter) i.next();
            sb.append(parm.toXML());
        }
        sb.append(NEWLINE);
        sb.append("</descriptor>");
        return sb.toString();
    }


    /**
     * Parses xml4, then prints the format, the channel, option titles, group titles per option and
     * parameter names per group and per option, and finally the whole descriptor and option 0 as
     * XML.
     */
    public static void main(String[] args) {
        IWParameterCompiler pc;

        pc = new IWParameterCompiler(xml4);

        System.out.println("Format:"+pc.getFormat());
        System.out.println("channelName:"+pc.getChannelName());

        String[] options = pc.getOptionNames();
        printArray("Options",options);

        // The loop bounds come from the arrays the compiler returned, so every i and j passed back
        // is in range.
        for(int i = 0; i < options.length; i++) {
            String[] groups = pc.getGroupNames(i);
            printArray("Groups for Option: "+i,groups);
            for(int j = 0; j < groups.length; j++) {
                String[] parms = pc.getGroupParameterNames(i,j);
                printArray("Parameters for Option: "+i+" group: "+j,parms);
            }
        }

        for(int i = 0; i < options.length; i++) {
            String[] parms = pc.getOptionParameterNames(i);
            printArray("Parameters for Option: "+i,parms);
        }

        System.out.println(pc.toXML());
        System.out.println(pc.optionToXML(0));

    }

    /**
     * Prints a heading line, then each element with its index and quoted value.
     */
    private static void printArray(String title,Object[] array) {
        System.out.println("***** "+title);
        for(int i = 0; i < array.length; i++) {
            System.out.println("      "+i+": '"+array[i]+"'");
        }
    }

}
