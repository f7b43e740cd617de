package com.cydetia.adapters.sample;

import com.cydetia.adapters.util.JUnitConfig;
import com.cydetia.adapters.util.TextUtils;
import com.cydetia.adapters.util.design.ExtendableAdapter;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;
import com.melnero.util.LocaleStringManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * The tests' own adapter: its package holds design.xml, descriptor.xml and the schemas, and
 * com/cydetia/adapters/sample.properties its locale strings.
 */
public class SampleAdapter extends ExtendableAdapter {

    public void process(IDocument input, IDocument output, IContext context) {
        output.setRootXML(input.getRootXML());
    }

    public void passivate() {
    }

    /** A container config whose loggers write nowhere. */
    public static JUnitConfig quietConfig() {
        JUnitConfig config = new JUnitConfig("test");
        config.setLoggerWriter(new PrintWriter(new StringWriter()));
        return config;
    }

    public LocaleStringManager strings() {
        return LocaleStringManager.getManager(this, myPackage, Locale.US);
    }

    public String resource(String name) throws IOException {
        return TextUtils.loadPackageTextResource(this, name);
    }
}
