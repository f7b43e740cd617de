/*
 * Checks the toString of AdapterException, which writes one line per getter, each ending in the
 * platform separator, and the repeated forms its main prints.
 */
package com.cydetia.adapters;

import static org.junit.Assert.assertEquals;

import com.cydetia.adapters.util.Mains;

import org.junit.Test;

public class AdapterExceptionTest {

    private static final String NL = System.lineSeparator();

    @Test
    public void toStringShowsMessageErrorAdapterCodeAndThrowable() {
        AdapterException e = new AdapterException("m", AdapterException.SERVER_RETRY, "C1",
                new IllegalStateException("t"));
        assertEquals("getMessage(): m" + NL + "int getError(): Server.Retry" + NL + "getAdapterCode(): C1" + NL
                + "getVendorThrowable(): java.lang.IllegalStateException: t" + NL, e.toString());
        // With a null message the getMessage line is left out entirely, while a missing code and
        // throwable print as null.
        assertEquals("int getError(): Client" + NL + "getAdapterCode(): null" + NL + "getVendorThrowable(): null" + NL,
                new AdapterException(null, AdapterException.CLIENT).toString());
    }

    @Test
    public void mainPrintsItsFourForms() throws Exception {
        String out = Mains.output(() -> AdapterException.main(new String[0]));
        // The -1 limit keeps trailing empty pieces, so pieces minus one is the number of matches:
        // "xAx" split on "A" gives 2 pieces, 1 match.
        assertEquals(4, out.split("getMessage\\(\\): Problem processing message.", -1).length - 1);
        assertEquals(2, out.split("getAdapterCode\\(\\): ADAPTER:001", -1).length - 1);
    }
}
