/*
 * Builds an Interaction descriptor in code with table, member, text and string parameters plus two
 * actions. It serialises the descriptor with toString and parses it back with
 * IWInteractionCompiler to check that every part survives the round trip. A second test feeds
 * malformed XML that the compiler must reject with IllegalArgumentException.
 */
package com.cydetia.adapters.util.interaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class InteractionTest {

    @Test
    public void writtenInteractionReadsBackTheSame() {
        Interaction interaction = new Interaction();
        interaction.setStatusCode(Interaction.CONTINUE);
        Table table = interaction.addParameter("rows", "Rows", Parameter.TYPE_TABLE).addTable();
        // The third argument marks the column editable, and "a,b" is its enumeration; both are
        // read back below.
        table.addColumn("k", "a,b", true);
        table.addColumn("v");
        table.addRow(new String[] {"a", "1"});
        // Checked before the second row is added, so the count reflects a single addRow.
        assertEquals(1, table.getRows().length);
        // A null field reads back as an empty string, as the expected rows show.
        table.addRow(new String[] {"b", null});
        assertArrayEquals(new String[] {"a", "b"}, table.getColumnValues("k"));
        Member member = interaction.addParameter("pair", "Pair", Parameter.TYPE_MEMBER).addMember();
        // The member's columns read back as the two rows shown in the assertions. The editable
        // flag false is not asserted.
        member.addColumn("left", "x,y", false);
        member.addColumn("right");
        // Markup and an ampersand in a text value must come back unchanged after passing through
        // the XML text.
        interaction.addParameter("note", "Note", Parameter.TYPE_TEXT).setValue("<b>bold</b> & more");
        Parameter host = interaction.addParameter("host", "Host", Parameter.TYPE_STRING);
        host.setValue("h");
        host.setRequired(false);
        interaction.addAction("Run", "run");
        interaction.addAction("Stop", "stop");

        // Parses the XML text produced by toString.
        IWInteractionCompiler pc = new IWInteractionCompiler(interaction.toString());

        assertEquals(Interaction.CONTINUE, pc.getStatusCode());
        assertArrayEquals(new String[] {"rows", "pair", "note", "host"}, pc.getParameterNames());
        assertArrayEquals(new String[] {"k", "v"}, pc.getParameterColumnNames("rows"));
        assertArrayEquals(new String[][] {{"a", "1"}, {"b", ""}}, pc.getParameterRows("rows"));
        assertEquals("a,b", pc.getParameterColumnEnum("rows", "k"));
        assertTrue(pc.isParameterColumnEditable("rows", "k"));
        assertArrayEquals(new String[] {"left", "right"}, pc.getParameterColumnNames("pair"));
        assertArrayEquals(new String[][] {{"x", "y"}, {}}, pc.getParameterRows("pair"));
        assertEquals("<b>bold</b> & more", pc.getParameterValue("note"));
        assertEquals("h", pc.getParametersMap().get("host"));
        assertFalse(pc.isParameterRequired("host"));
        assertArrayEquals(new String[] {"Run", "Stop"}, pc.getActionLabels());
        assertArrayEquals(new String[] {"run", "stop"}, pc.getActionCommands());
    }

    @Test
    public void extraRowFieldsAndUnknownStatusCodesAreErrors() {
        // The first case has one column in the layout but two fields in the row. The second uses
        // the status code PAUSE, which is not a known code.
        String[] bad = {
            "<interaction><status code=\"START\"/><descriptor><param name=\"t\" label=\"T\" type=\"table\">"
                + "<layout><column name=\"a\"/></layout><row><field>1</field><field>2</field></row>"
                + "</param></descriptor></interaction>",
            "<interaction><status code=\"PAUSE\"/></interaction>",
        };
        for (String xml : bad) {
            try {
                new IWInteractionCompiler(xml);
                // fail is reached only when the constructor accepts the XML, and its message names
                // the offending input.
                fail(xml);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
