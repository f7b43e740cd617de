/*
 * Checks that URLDecode splits an http or https address into its SSL flag, host, port and resource
 * path, and that it throws on other forms.
 */
package com.cydetia.adapters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class URLDecodeTest {

    @Test
    public void decodesAddressPortAndPath() throws Exception {
        URLDecode url = new URLDecode("http://host.example:8080/a/b?c=1");
        assertFalse(url.getIsSSL());
        assertEquals("host.example", url.getServerAddress());
        assertEquals(8080, url.getServerPort());
        // The resource path keeps the query string.
        assertEquals("/a/b?c=1", url.getResourcePath());
    }

    @Test
    public void withoutAPortTheSchemeGivesIt() throws Exception {
        URLDecode http = new URLDecode("http://plain/");
        assertEquals("plain", http.getServerAddress());
        // Without a port, http gives 80 and https gives 443.
        assertEquals(80, http.getServerPort());
        assertEquals("/", http.getResourcePath());

        URLDecode https = new URLDecode("https://secure/x");
        assertTrue(https.getIsSSL());
        assertEquals(443, https.getServerPort());
    }

    @Test
    public void badSyntaxThrows() {
        // The four forms are an unsupported scheme, a single slash, no path after the host, and a
        // port that is not a number.
        for (String bad : new String[] {"ftp://h/x", "http:/h/x", "http://host", "http://h:port/x"}) {
            try {
                new URLDecode(bad);
                throw new AssertionError("decoded " + bad);
            } catch (Exception expected) {
            }
        }
    }
}
