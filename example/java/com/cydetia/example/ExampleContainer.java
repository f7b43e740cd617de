/*
 * Builds a logger on standard error, a work manager, persistence and a config from the one
 * UtilsFactory, and hands the config to EchoAdapter. The adapter then runs init, activate,
 * process, passivate and destroy in that order. Between activate and process it prints the
 * adapter's metadata, parameter descriptor and design tree. The input document is filled from the
 * file, and the output is printed.
 */
package com.cydetia.example;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.util.IOUtil;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.adapters.util.logger.LoggerImpl;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;
import com.cydetia.common.work.IWorkManager;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;

/**
 * Plays the container's part for the EchoAdapter: builds its config, drives it through its life
 * cycle and runs process on the XML file named on the command line.
 */
public class ExampleContainer {

    public static void main(String[] args) throws Exception {
        // Anything but exactly one argument prints the usage and returns before anything is built.
        if (args.length != 1) {
            System.out.println("Usage: ExampleContainer <input.xml>");
            return;
        }
        UtilsFactory factory = UtilsFactory.INSTANCE;
        ILogger logger = factory.buildLogger(new PrintWriter(System.err, true));
        ((LoggerImpl) logger).setLevel(LoggerImpl.INT_INFO);
        IWorkManager workManager = factory.buildWorkManager(logger, 2);

        EchoAdapter adapter = new EchoAdapter();
        // init must come first, since the config is how the adapter gets its logger, persistence
        // and work manager.
        adapter.init(factory.buildConfig(Locale.US, logger, factory.buildPersistence(), workManager));
        adapter.activate(new HashMap());
        System.out.println("Adapter: " + adapter.getMetaData().adapterName()
                + " version " + adapter.getMetaData().adapterVersion());
        System.out.println("Parameters:");
        System.out.println(adapter.parametersDescription());
        System.out.println("Design tree:");
        print(adapter.explore(), "  ");

        IDocument input = factory.buildDocument();
        // setRootXML throws IllegalArgumentException when the file's text is not well-formed XML.
        input.setRootXML(IOUtil.readFile(args[0]));
        IDocument output = factory.buildDocument();
        adapter.process(input, output, factory.buildContext());
        System.out.println("Output:");
        System.out.println(output.getRootXML());

        adapter.passivate();
        adapter.destroy();
        // The work manager is shut only after the adapter that held it through its config is
        // destroyed.
        factory.destroyWorkManager(workManager);
    }

    /**
     * Depth first, with two more spaces per level: a root "/a" with child "/a/b" prints "  /a
     * (kind)" then "    /a/b (kind)".
     */
    private static void print(IDesignNode[] nodes, String indent) {
        for (IDesignNode node : nodes) {
            System.out.println(indent + node.location() + " (" + node.kind() + ")");
            print(node.children(), indent + "  ");
        }
    }
}
