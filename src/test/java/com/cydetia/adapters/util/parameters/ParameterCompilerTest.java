/*
 * Checks IWParameterCompiler against one fixed descriptor of two options. It covers reading names,
 * defaults, values and flags by option and group index, writing values back as XML and parsing
 * that XML again, and throwing IllegalArgumentException for bad indexes, names or XML. JUnit
 * builds a new test instance for each test method, so pc is parsed fresh each time and a value set
 * in one test is never seen by another. The last test runs the compiler's main and checks its
 * printed listing.
 */
package com.cydetia.adapters.util.parameters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.util.Mains;

import org.junit.Test;

public class ParameterCompilerTest {

    /**
     * Option general holds two titled groups, connection and more, and option advanced holds one
     * group with no title attribute. Values come from element text (password, port) or are absent
     * (host has only a default, timeout has neither). The host description carries escaped quotes
     * and an ampersand so that the entity round trip can be checked.
     */
    private static final String DESCRIPTOR =
          "<descriptor format=\"service\">"
        + "<option title=\"general\">"
        + "<group title=\"connection\">"
        + "<param name=\"host\" label=\"Host\" type=\"string\" default=\"localhost\""
        + " description=\"&quot;main&quot; &amp; backup\"/>"
        + "<param name=\"password\" label=\"Password\" type=\"passwd\">secret</param>"
        + "</group>"
        + "<group title=\"more\"><param name=\"port\" label=\"Port\" type=\"int\">80</param></group>"
        + "</option>"
        + "<option title=\"advanced\"><group>"
        + "<param name=\"timeout\" label=\"Timeout\" type=\"int\" required=\"false\"/>"
        + "</group></option>"
        + "</descriptor>";

    private final IWParameterCompiler pc = new IWParameterCompiler(DESCRIPTOR);

    @Test
    public void readsOptionsGroupsParametersAndValues() {
        assertEquals("service", pc.getFormat());
        assertArrayEquals(new String[] {"general", "advanced"}, pc.getOptionNames());
        assertArrayEquals(new String[] {"connection", "more"}, pc.getGroupNames(0));
        // A group without a title is listed by an empty name, not left out.
        assertArrayEquals(new String[] {""}, pc.getGroupNames(1));
        // Indexes go option first, then group, so (0, 1) is the group more of general.
        assertArrayEquals(new String[] {"port"}, pc.getGroupParameterNames(0, 1));
        // An option's parameters come from all its groups in document order: connection's two,
        // then more's one.
        assertArrayEquals(new String[] {"host", "password", "port"}, pc.getOptionParameterNames(0));
        assertEquals("localhost", pc.getParameterDefault(0, "host"));
        // Element text is read as the value, for the plain port and for the password alike.
        assertEquals("80", pc.getParameterValue(0, "port"));
        assertEquals("secret", pc.getParameterValue(0, "password"));
        // The attribute required="false" is read as false.
        assertFalse(pc.isParameterRequired(1, "timeout"));
    }

    @Test
    public void writesValuesBackAsXmlWithThePasswordStoredCiphered() {
        // Sets a value on a parameter that had none, so toXML has to add a value attribute.
        pc.setParameterValue(1, "timeout", "30");

        String xml = pc.toXML();
        // The new value is written as an attribute after the ones already there, which keep their
        // order.
        assertTrue(xml.contains("name=\"timeout\" label=\"Timeout\" type=\"int\" required=\"false\" value=\"30\""));
        assertTrue(xml.contains("name=\"password\""));
        // The password's clear text must not appear in the written XML, yet parsing that XML again
        // gives it back, so it is stored ciphered and deciphered on read.
        assertFalse(xml.contains("secret"));
        IWParameterCompiler back = new IWParameterCompiler(xml);
        assertEquals("secret", back.getParameterValue(0, "password"));
        // Escaped entities in attributes come back decoded after a write and a reparse.
        assertEquals("\"main\" & backup", back.getParameterDescription(0, "host"));

        // The descriptor element and its format are kept, but only the given option is written, so
        // general's host is left out.
        String option = pc.optionToXML(1);
        assertTrue(option.startsWith("<descriptor format=\"service\">"));
        assertTrue(option.contains("timeout"));
        assertFalse(option.contains("host"));
    }

    @Test
    public void badIndexesNamesAndXmlThrow() {
        // failures[i] names what is bad in calls[i]; the two arrays are read in step.
        String[] failures = {"option", "group", "name", "xml"};
        Runnable[] calls = {
            () -> pc.getGroupNames(2),
            () -> pc.getGroupParameterNames(0, 2),
            () -> pc.getParameterLabel(0, "timeout"),
            () -> new IWParameterCompiler("<descriptor>"),
        };
        for (int i = 0; i < calls.length; i++) {
            try {
                calls[i].run();
                // An AssertionError is not an IllegalArgumentException, so it escapes the catch
                // and fails the test whenever a call does not throw.
                throw new AssertionError("no exception for a bad " + failures[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void mainPrintsItsDescriptor() throws Exception {
        // main builds its own sample descriptor rather than DESCRIPTOR, so the checks look for
        // that sample's format, channel name and indexed parameter lines.
        String out = Mains.output(() -> IWParameterCompiler.main(new String[0]));
        assertTrue(out, out.contains("Format:event"));
        assertTrue(out.contains("channelName:sample"));
        // Parameters are printed six spaces in, as index, colon and the quoted name.
        assertTrue(out.contains("      0: 'host'"));
        assertTrue(out.contains("      3: 'password'"));
    }
}
