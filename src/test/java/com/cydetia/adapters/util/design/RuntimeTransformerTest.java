/*
 * Runs RuntimeTransformer, which applies an XSLT stylesheet found by name in its owner's package
 * to an input document's root XML. It writes the result into the output document. The logger
 * writes into a discarded StringWriter so test runs stay quiet.
 */
package com.cydetia.adapters.util.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.util.Mains;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.adapters.util.logger.LoggerImpl;
import com.cydetia.common.IDocument;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class RuntimeTransformerTest {

    /**
     * Passing this test as the owner makes the stylesheet be looked up next to this test class.
     */
    private final RuntimeTransformer transformer = new RuntimeTransformer(this,
            new LoggerImpl(new PrintWriter(new StringWriter())), "EmployeeAddressQuery_XML2RPC.xslt");

    @Test
    public void appliesTheStylesheetOfTheOwnersPackage() {
        IDocument in = UtilsFactory.INSTANCE.buildDocument();
        in.setRootXML("<req><emp><id>K0</id><name>N</name></emp><type>HOME</type></req>");
        IDocument out = UtilsFactory.INSTANCE.buildDocument();

        transformer.handle(in, out);

        assertEquals("<parms><id>K0</id><name>N</name><type>HOME</type></parms>", out.getRootXML());
    }

    @Test(expected = IllegalArgumentException.class)
    public void inputWithNoRootXmlThrows() {
        IDocument in = UtilsFactory.INSTANCE.buildDocument();
        // An input that has bytes but no root XML is expected to be rejected with
        // IllegalArgumentException.
        in.setBytes("not xml".getBytes());
        transformer.handle(in, UtilsFactory.INSTANCE.buildDocument());
    }

    @Test
    public void mainRunsToItsResult() throws Exception {
        // main reads this fixed path, so the helper writes the file there before running it. The
        // expected output shows the row's fields moved under parms.
        Mains.write("D:/software/SAP/EP PCK - 032505/PS samples/CI_PERSONAL_DATA_BROWSE_RESPONSE.xml",
                "<response><row><EMPLID>K0G001</EMPLID><NAME>Sample</NAME></row></response>");

        String out = Mains.output(() -> RuntimeTransformer.main(new String[0]));

        assertTrue(out, out.contains("<parms><EMPLID>K0G001</EMPLID><NAME>Sample</NAME></parms>'."));
    }
}
