/*
 * Carries an adapter failure as an exception that pairs the message with one of five fixed
 * AdapterError categories, plus an optional adapter-specific code string and an optional wrapped
 * vendor Throwable. The four constructors set different combinations of these, the getters return
 * them unchanged, and toString prints them all. AdapterError has a private constructor, so callers
 * can only choose from the public constants declared here.
 */
package com.cydetia.adapters;

public class AdapterException extends Exception {
    /**
     * Prints one instance from each of the four constructors, separated by dashed lines, to show
     * how toString renders each combination of fields.
     */
    public static void main(String args[]) {
        System.out
                .println("----------------------------------------------------");
        System.out.println("AdapterException(msg, error)");
        System.out.println(new AdapterException("Problem processing message.",
                CLIENT_AUTHENTICATION));
        System.out
                .println("----------------------------------------------------");
        System.out.println("AdapterException(msg, error, t)");
        System.out.println(new AdapterException("Problem processing message.",
                CLIENT_AUTHENTICATION, new IllegalStateException(
                        "adapter EIS t")));
        System.out
                .println("----------------------------------------------------");
        System.out.println("AdapterException(msg, error, adapterCode, t)");
        System.out.println(new AdapterException("Problem processing message.",
                SERVER, "ADAPTER:001", new IllegalStateException("adapter EIS t")));
        System.out
                .println("----------------------------------------------------");
        System.out.println("AdapterException(msg, error, adapterCode)");
        System.out.println(new AdapterException("Problem processing message.",
                SERVER, "ADAPTER:001"));
    }

    /**
     * Pairs a general code with an optional subcode, and toString joins them with a dot.
     * CLIENT_AUTHENTICATION prints "Client.Authentication", while SERVER, whose subcode is null,
     * prints just "Server".
     */
    public static class AdapterError {
        private final String code;

        private final String subcode;

        private AdapterError(String code, String subcode) {
            this.code = code;
            this.subcode = subcode;
        }

        public String getCode() {
            return code;
        }

        public String getSubcode() {
            return subcode;
        }

        public String toString() {
            return code + (subcode == null ? "" : "." + subcode);
        }
    }

    public static final AdapterError CLIENT = new AdapterError("Client", null);

    public static final AdapterError CLIENT_AUTHENTICATION = new AdapterError(
            "Client", "Authentication");

    public static final AdapterError SERVER_DISCONNECTED = new AdapterError(
            "Server", "Disconnected");

    public static final AdapterError SERVER = new AdapterError("Server", null);

    public static final AdapterError SERVER_RETRY = new AdapterError("Server",
            "Retry");

    /**
     * Every constructor assigns this field, so it is null only when a caller passes null.
     */
    private AdapterError error;

    // adapter specific error/exception code
    private String adapterCode;

    /**
     * The vendor Throwable is stored here rather than passed to super, so getCause() does not
     * return it; callers read it through getVendorThrowable.
     */
    private Throwable t;

    public AdapterException(String msg, AdapterError error) {
        super(msg);
        this.error = error;
    }

    public AdapterException(String msg, AdapterError error, Throwable t) {
        super(msg);
        this.error = error;
        this.t = t;
    }

    /**
     * Creates an AdapterException with adapter specific code.
     * 
     * @param msg
     *            See <code>Exception</code>.
     * @param error
     *            Delivery error constants defined in this class.
     * @param adapterCode
     *            Adapter specific error/exception code.
     */
    public AdapterException(String msg, AdapterError error, String adapterCode) {
        // The two constructors that take an adapterCode leave t null unless the four-argument form
        // is used; the code and the throwable are independent of each other.
        super(msg);
        this.error = error;
        this.adapterCode = adapterCode;
    }

    /**
     * Creates an AdapterException with adapter specific code.
     * 
     * @param msg
     *            See <code>Exception</code>.
     * @param error
     *            Delivery error constants defined in this class.
     * @param adapterCode
     *            Adapter specific error/exception code.
     */
    public AdapterException(String msg, AdapterError error, String adapterCode,
            Throwable t) {
        super(msg);
        this.error = error;
        this.adapterCode = adapterCode;
        this.t = t;
    }

    /**
     * Gets the error code set in this class.
     */
    public AdapterError getError() {
        return error;
    }

    /**
     * Gets the adapter specific code set in the constructor.
     */
    public String getAdapterCode() {
        return adapterCode;
    }

    /**
     * Gets the wrapped Throwable.
     */
    public Throwable getVendorThrowable() {
        return t;
    }

    /**
     * To string shows properties.
     */
    public String toString() {
        // Builds one labelled line per property, each ending with the platform line separator, so
        // the result also ends with a separator. The message line is left out when getMessage() is
        // null, but a null error, code or throwable still prints as "null".
        String NEWLINE = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();

        if (getMessage() != null) {
            sb.append("getMessage(): " + getMessage());
            sb.append(NEWLINE);
        }
        sb.append("int getError(): " + getError());
        sb.append(NEWLINE);
        sb.append("getAdapterCode(): " + getAdapterCode());
        sb.append(NEWLINE);
        sb.append("getVendorThrowable(): " + getVendorThrowable());
        sb.append(NEWLINE);

        return sb.toString();
    }
}
