package com.cydetia.adapters;

/** Common node kinds for an adapter interface. */
public class NodeKind {

    private final String name;

    /**
     * Private constructor: the constants below are the only instances, so kinds can be compared
     * with ==.
     */
    private NodeKind(String name) {
        this.name = name;
    }

    /** As name. */
    public String toString() {
        // The name doubles as display text, so INOUT prints as "InOut".
        return name;
    }

    /** Map to folder e.g. component folder. */
    public static final NodeKind FOLDER = new NodeKind("Folder");

    /** Generally a single package or service name. */
    public static final NodeKind SERVICE = new NodeKind("Service");

    /**
     * Map to the interface for the service e.g. CallableStatement interface for
     * a JDBC call.
     */
    public static final NodeKind INTERFACE = new NodeKind("Interface");

    /**
     * Map to just the SOAP envelope when only one top level element is expected
     * e.g. a WSDL schema method with only an SOAPBODY input message.
     */
    public static final NodeKind MESSAGE = new NodeKind("Message");

    /** Map to the operation for the service e.g. EJB method. */
    public static final NodeKind OPERATION = new NodeKind("Operation");

    /**
     * Map to the in data for the interface e.g. remote objects method arguments.
     */
    public static final NodeKind IN = new NodeKind("In");

    /** Map to the out data e.g. return object. */
    public static final NodeKind OUT = new NodeKind("Out");

    /** Map to the in and out data e.g. RPG data structure. */
    public static final NodeKind INOUT = new NodeKind("InOut");

    /** Map to type e.g. JMS message type. */
    public static final NodeKind TYPE = new NodeKind("Type");

    /** Map to exceptions e.g. PL/I exceptions. */
    public static final NodeKind EXCEPTION = new NodeKind("Exception");

}
