/*
 * Checks DescriptorBuilder on the descriptor.xml of SampleAdapter. Titles, labels and descriptions
 * are localized through the adapter's strings, each parameter gets its type, and the template
 * attribute moves off the root to getTemplate. A descriptor without a template, or malformed XML,
 * throws IllegalArgumentException.
 */
package com.cydetia.adapters.util.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetia.adapters.sample.SampleAdapter;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;
import com.cydetia.common.INode;

import org.junit.Test;

public class DescriptorBuilderTest {

    private final SampleAdapter adapter = new SampleAdapter();
    /**
     * The logger comes from the quiet config, so the builder's log lines are discarded.
     */
    private final ILogger logger = SampleAdapter.quietConfig().getContainerServices().getLogger();

    private DescriptorBuilder build(String descriptor) {
        return new DescriptorBuilder(logger, adapter.strings(), descriptor);
    }

    @Test
    public void localizesTitlesAndLabelsSetsTypesAndTakesOutTheTemplate() throws Exception {
        DescriptorBuilder builder = build(adapter.resource("descriptor.xml"));
        IDocument doc = UtilsFactory.INSTANCE.buildDocument();
        // The built descriptor is parsed again so it can be walked as nodes.
        doc.setRootXML(builder.getDescriptor());

        assertNull(doc.getRootTree().getAttribute("template"));
        assertEquals("sample-template", builder.getTemplate());
        // The expected shape is root, then option, then group, then host followed by its sibling
        // mode.
        INode option = doc.getRootTree().getFirstChildNode();
        INode group = option.getFirstChildNode();
        INode host = group.getFirstChildNode();
        INode mode = host.getRightNode();
        assertEquals("General", option.getAttribute("title"));
        assertEquals("Connection", group.getAttribute("title"));
        assertEquals("Host", host.getAttribute("label"));
        assertEquals("The host to connect to", host.getAttribute("description"));
        assertEquals("string", host.getAttribute("type"));
        assertEquals("Mode", mode.getAttribute("label"));
        // Mode has no description, so no description attribute is written for it.
        assertNull(mode.getAttribute("description"));
        assertEquals("enum", mode.getAttribute("type"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void withoutATemplateGetTemplateThrows() {
        // A missing template only surfaces when getTemplate is called, not when the builder is
        // built.
        build("<descriptor/>").getTemplate();
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedXmlThrows() {
        // Malformed XML already fails inside the constructor.
        build("<descriptor>");
    }
}
