/*
 * Holds a parsed or built parameter descriptor: a format string, an optional channel name and an
 * ordered list of Option objects, and writes them back as a descriptor XML element. Options are
 * appended in order by either addOption overload. toXML(int) can emit all of them or just one by
 * index, and each Option writes its own nested XML.
 */
package com.cydetia.adapters.util.parameters;

import com.cydetia.adapters.util.properties.Properties;

import java.util.ArrayList;
import java.util.List;

public class Descriptor {

    public static final int FT_DESIGN  = 0;
    public static final int FT_SERVICE  = 1;
    public static final int FT_EVENT  = 2;

    /**
     * Indexed by the FT_ constants, so formats[FT_EVENT] is "event", the value toXML compares the
     * format against.
     */
    public static final String [] formats
        = { "design", "service", "event" };

    private List options;
    private String format;
    private String channelName;

    public Descriptor() {
        options = new ArrayList();
    }

    public List getOptions() {
        return options;
    }

    public String getFormat() {
        return format;
    }
    public String getChannelName() {
        return channelName;
    }

    public Option addOption(String title) {
        Option op = new Option(title);
        options.add(op);
        return op;
    }

    public void addOption(Option op) {
        options.add(op);

    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * An idx of -1 writes every option in list order, and an idx at or past the option count
     * writes none, giving an empty descriptor element. With format null no attributes are written,
     * even if a channel name is set.
     */
    String toXML(int idx) {
        StringBuffer sb = new StringBuffer("<descriptor");
        if (format != null) {
            sb.append(" format=\"");
            sb.append(Properties.encode2XML(format));
            sb.append('"');
            // The channel attribute is written only for the event format and a set channel, so
            // design and service descriptors never carry it.
            if (format.equals(formats[FT_EVENT]) && channelName != null) {
                sb.append(" channel=\"");
                sb.append(Properties.encode2XML(channelName));
                sb.append('"');
            }
        }
        sb.append('>');
        if (idx == -1) {
            int len = options.size();
            for(int i = 0; i < len; i++) {
                sb.append(((Option) options.get(i)).toXML());
            }
        } else {
            if (idx < options.size()) sb.append(((Option) options.get(idx)).toXML());
        }
        sb.append(XMLParameterDescriptor.NEWLINE);
        sb.append("</descriptor>");
        return sb.toString();
    }

    public String toXML() {
        return toXML(-1);
    }

    public String toString() {
        return toXML(-1);
    }

}
