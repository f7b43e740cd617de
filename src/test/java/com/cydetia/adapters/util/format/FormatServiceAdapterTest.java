/*
 * Tests FormatServiceAdapter through a small subclass that names an in adapter, which turns bytes
 * into XML, and an out adapter, which turns XML into bytes. process picks the direction from the
 * input: bytes go through the in adapter and root XML through the out adapter. Other tests set the
 * subclass's fields directly to add a transport adapter, a validation object or a failing in
 * adapter. The adapter and context are fields, but JUnit makes a new test instance for each test
 * method, so no test sees another's settings.
 */
package com.cydetia.adapters.util.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cydetia.adapters.AdapterException;
import com.cydetia.adapters.sample.SampleAdapter;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.adapters.util.design.ExtendableAdapter;
import com.cydetia.common.IConfig;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;
import com.melnero.util.LocaleStringManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FormatServiceAdapterTest {

    /** Turns bytes into XML. */
    public static class InAdapter extends ExtendableAdapter {
        /**
         * Wraps the raw bytes in an in element, so "abc" becomes "<in>abc</in>".
         */
        public void process(IDocument in, IDocument out, IContext ctx) throws AdapterException {
            out.setRootXML("<in>" + new String(in.getBytes()) + "</in>");
        }

        public void passivate() {
        }
    }

    /** Turns XML into bytes. */
    public static class OutAdapter extends InAdapter {
        /**
         * Prefixes the root XML with "out:", so "<x/>" becomes the bytes "out:<x/>".
         */
        public void process(IDocument in, IDocument out, IContext ctx) {
            out.setBytes(("out:" + in.getRootXML()).getBytes());
        }
    }

    /**
     * Always throws a server AdapterException. It is used both as a transport and as the in
     * adapter.
     */
    public static class FailingAdapter extends InAdapter {
        public void process(IDocument in, IDocument out, IContext ctx) throws AdapterException {
            throw new AdapterException("failed", AdapterException.SERVER);
        }
    }

    static class SampleFormat extends FormatServiceAdapter {
        /**
         * The two adapters are given by class name rather than as instances. Tests that need a
         * different in adapter replace FormatInAdapter directly.
         */
        SampleFormat() {
            format = "SAMPLE";
            FormatInAdapterName = InAdapter.class.getName();
            FormatOutAdapterName = OutAdapter.class.getName();
        }

        public void activate(Map attribs) {
        }

        public void passivate() {
        }
    }

    private final SampleFormat adapter = new SampleFormat();
    private final IContext ctx = UtilsFactory.INSTANCE.buildContext();

    /**
     * Runs init in the constructor so every test starts with an initialised adapter.
     */
    public FormatServiceAdapterTest() {
        adapter.init(SampleAdapter.quietConfig());
    }

    /**
     * Feeds the given text as bytes, so the in direction is taken.
     */
    private IDocument process(String bytes) throws AdapterException {
        IDocument in = UtilsFactory.INSTANCE.buildDocument();
        in.setBytes(bytes.getBytes());
        IDocument out = UtilsFactory.INSTANCE.buildDocument();
        adapter.process(in, out, ctx);
        return out;
    }

    @Test
    public void bytesGoThroughTheInAdapterAndXmlThroughTheOutAdapter() throws Exception {
        assertEquals("Sample Format", adapter.getMetaData().adapterName());
        assertEquals("<in>abc</in>", process("abc").getRootXML());

        IDocument in = UtilsFactory.INSTANCE.buildDocument();
        in.setRootXML("<x/>");
        IDocument out = UtilsFactory.INSTANCE.buildDocument();
        adapter.process(in, out, ctx);
        assertArrayEquals("out:<x/>".getBytes(), out.getBytes());
    }

    @Test
    public void withATransportAdapterReturnsWhatItIsAskedFor() throws Exception {
        // With a transport adapter set, adapterReturns picks the output. "emitStatus" gives a
        // SUCCESS or FAILURE status element, "inputDocument" gives the original bytes, and
        // "outputDocument" gives the converted XML.
        adapter.transportAdapter = new SampleAdapter();
        adapter.adapterReturns = "emitStatus";
        assertEquals("<emitStatus>SUCCESS</emitStatus>", process("abc").getRootXML());
        adapter.adapterReturns = "inputDocument";
        assertArrayEquals("abc".getBytes(), process("abc").getBytes());
        adapter.adapterReturns = "outputDocument";
        assertEquals("<in>abc</in>", process("abc").getRootXML());

        // With a failing transport, emitStatus reports FAILURE without throwing. inputDocument
        // instead rethrows the transport's exception with its message.
        adapter.transportAdapter = new FailingAdapter();
        adapter.adapterReturns = "emitStatus";
        assertEquals("<emitStatus>FAILURE</emitStatus>", process("abc").getRootXML());
        adapter.adapterReturns = "inputDocument";
        try {
            process("abc");
            throw new AssertionError("a failed delivery returned the input");
        } catch (AdapterException e) {
            assertEquals("failed", e.getMessage());
        }
    }

    /** Reports the given result, or fails its structural validation with the given exception. */
    static class SampleValidation implements IFormatValidation {
        /**
         * Keeps one report document per instance so the test can check with assertSame that this
         * exact object lands in the context.
         */
        final IDocument report = UtilsFactory.INSTANCE.buildDocument();
        final String result;
        /**
         * When set, StructuralValidation throws this exception instead of returning null.
         */
        final Exception failure;

        SampleValidation(String result, Exception failure) {
            this.result = result;
            this.failure = failure;
        }

        public void init(IConfig in, LocaleStringManager manager) {
        }

        public boolean isGenerate_acknowlegement() {
            return false;
        }

        public void setGenerate_acknowlegement(boolean generate) {
        }

        public IDocument report() {
            return report;
        }

        public IDocument acknowledgement() {
            return null;
        }

        public HashMap StructuralValidation(IDocument record, String xsdname) throws Exception {
            if (failure != null) {
                throw failure;
            }
            return null;
        }

        public HashMap BusinessRulesValidation(IDocument record, String xsdname) {
            return null;
        }

        public String getValidationResult() {
            return result;
        }
    }

    @Test
    public void validationResultAndReportGoIntoTheContext() throws Exception {
        SampleValidation validation = new SampleValidation("FAILURE", null);
        // The test expects the adapter to use the given validation instance. A result of "FAILURE"
        // becomes Boolean.FALSE under iwaf.validationSuccess.
        adapter.validationClass = "validation";
        adapter.formatValidation = validation;

        process("abc");

        assertEquals(Boolean.FALSE, ctx.getAttribute("iwaf.validationSuccess"));
        assertSame(validation.report, ctx.getAttribute("iwaf.validationReport"));
    }

    @Test
    public void aStructuralValidationThatThrowsIsNoSuccess() {
        adapter.validationClass = "validation";
        adapter.formatValidation = new SampleValidation("SUCCESS", new IllegalStateException("no schema"));
        // Structural validation is switched on only in this test. Its exception becomes an
        // AdapterException, and no validationSuccess attribute is set, even though the result
        // would say SUCCESS.
        adapter.StructuralValidation = true;
        try {
            process("abc");
            throw new AssertionError("no AdapterException");
        } catch (AdapterException e) {
            assertNull(ctx.getAttribute("iwaf.validationSuccess"));
        }
    }

    @Test
    public void aFailingProcessAdapterGivesAClientError() {
        // Replaces the in adapter instance directly. Its server error is expected to come out of
        // process as a client error.
        adapter.FormatInAdapter = new FailingAdapter();
        try {
            process("abc");
            throw new AssertionError("no AdapterException");
        } catch (AdapterException e) {
            assertSame(AdapterException.CLIENT, e.getError());
        }
    }
}
