package com.cydetia.example;

import com.cydetia.adapters.util.design.ExtendableAdapter;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;

/**
 * An example adapter whose process echoes its input document to its output. Its package holds
 * design.xml and descriptor.xml; com/cydetia/example.properties holds its locale strings.
 */
public class EchoAdapter extends ExtendableAdapter {

    public void process(IDocument input, IDocument output, IContext context) {
        logger.info("Echoing the input document.");
        output.setRootXML(input.getRootXML());
    }

    public void passivate() {
        logger.info("Passivated.");
    }
}
