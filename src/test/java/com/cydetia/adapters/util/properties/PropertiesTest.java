/*
 * Builds a simple property, a complex one with a child and a two-column collection with the
 * Properties builder, and reads them back through IWPropertiesCompiler from the builder's XML. It
 * then checks that the compiler writes the very same XML. Other tests check that a collection
 * without rows is empty, that an empty descriptor or columns of unequal length give
 * IllegalArgumentException, and that both mains print what they build and read.
 */
package com.cydetia.adapters.util.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydetia.adapters.util.Mains;

import org.junit.Test;

public class PropertiesTest {

    @Test
    public void builtPropertiesReadBackThroughTheCompiler() {
        Properties p = new Properties();
        // The < in the value has to be escaped on write and decoded on read.
        p.addSimpleProperty("s", "string", "a<b");
        ComplexProperty complex = p.addComplexProperty("c");
        // Quotes, ampersand and angle brackets in a description must survive the round trip
        // without breaking the XML.
        complex.setDescription("\"c\" & <c>");
        complex.addSimpleProperty("c1", "int", "1");
        // The collection's data is read back by column: after two rows, k gives k1, k2 and v gives
        // v1, v2.
        Collection collection = p.addCollection("col");
        collection.addColumn("k", "string");
        collection.addColumn("v", "string");
        collection.addRow(new String[] {"k1", "v1"});
        assertEquals(1, collection.getRows().length);
        collection.addRow(new String[] {"k2", "v2"});
        assertArrayEquals(new String[] {"k1", "k2"}, collection.getColumnValues("k"));

        IWPropertiesCompiler pc = new IWPropertiesCompiler(p.toXML());

        assertEquals("a<b", pc.getSimplePropertyValue("s"));
        assertArrayEquals(new String[] {"c1"}, pc.getComplexPropertyChildren("c"));
        assertEquals("1", pc.getSimplePropertyValue("c", "c1"));
        assertArrayEquals(new String[] {"k", "v"}, pc.getCollectionColumns("col"));
        assertArrayEquals(new String[] {"v1", "v2"}, pc.getCollectionColumnValues("col", "v"));
        // getCollectionRows turns the columns back into rows, one array per row, with values in
        // column order.
        assertArrayEquals(new String[][] {{"k1", "v1"}, {"k2", "v2"}}, pc.getCollectionRows("col"));
        // Equal strings show that the compiler writes out what it read without change.
        assertEquals(p.toXML(), pc.toXML());
    }

    @Test
    public void aCollectionWithoutRowsHasEmptyRowsAndColumns() {
        // A collection with a column but no fields has zero rows and an empty value array for that
        // column.
        Collection collection = new Collection("empty");
        collection.addColumn("k", "string");

        assertEquals(0, collection.getRows().length);
        assertEquals(0, collection.getColumnValues("k").length);
    }

    @Test
    public void emptyDescriptorsAndUnequalColumnsAreErrors() {
        // The first has no properties at all. In the second, column a has one field and column b
        // none, so no rows can be formed.
        String[] bad = {
            "<properties/>",
            "<properties><collection name=\"c\"><column name=\"a\" type=\"string\"><field>1</field></column>"
                + "<column name=\"b\" type=\"string\"/></collection></properties>",
        };
        for (String xml : bad) {
            try {
                new IWPropertiesCompiler(xml);
                fail(xml);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void mainsPrintWhatTheyBuiltAndRead() throws Exception {
        String built = Mains.output(() -> Properties.main(new String[0]));
        assertTrue(built, built.startsWith("<properties>"));
        assertTrue(built.contains("<field>r3c3</field>"));

        // The built output is written to the path the reading main is expected to open, so that
        // main parses what the first one printed.
        Mains.write("d:/xfoc/components/iwaf/test/data/prop.xml", built);
        String read = Mains.output(() -> IWPropertiesCompiler.main(new String[0]));
        assertTrue(read.contains("    ----- complex2"));
        // The reading main prints a success line followed by the XML it read back.
        assertTrue(read.contains("**** SUCCESS Parsing"));
        assertTrue(read.contains("<complexProperty name=\"complex1\" description=\"complex1 description\">"));
    }
}
