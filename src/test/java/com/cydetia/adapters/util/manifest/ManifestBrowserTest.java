/*
 * Writes a jar whose manifest has main attributes, an "af" section, per-class sections and a
 * channel section. It then checks that ManifestBrowser reads each one back and turns
 * slash-separated class paths into dotted class names. It also checks that repeated reads do not
 * keep files open, that an unknown class section is rejected, and that main prints the manifest of
 * a jar at a fixed path.
 */
package com.cydetia.adapters.util.manifest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.util.Mains;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

public class ManifestBrowserTest {

    /**
     * Class section names are entry paths with slashes and a .class suffix. The browser reports
     * them as dotted names without the suffix, such as com.x.SampleAdapter.
     */
    private static final String ADAPTER = "com/x/SampleAdapter.class";
    private static final String EMITTER = "com/x/Emit.class";

    /**
     * The jar holds nothing but the manifest. Parent folders are created first so nested paths,
     * such as the one main reads, can be written.
     */
    private static File jar(String path) throws Exception {
        Manifest manifest = new Manifest();
        Attributes main = manifest.getMainAttributes();
        main.putValue("Manifest-Version", "1.0");
        main.putValue("Adapter", "Sample");
        main.putValue("Version", "1.2");
        // The "af" section carries the specification version that specVersion reads back.
        manifest.getEntries().put("af", new Attributes());
        manifest.getAttributes("af").putValue("Specification-Version", "5.5");
        manifest.getEntries().put(ADAPTER, new Attributes());
        manifest.getAttributes(ADAPTER).putValue("Design-time", "true");
        manifest.getAttributes(ADAPTER).putValue("iXTE-listener", "Sample Listener");
        manifest.getEntries().put(EMITTER, new Attributes());
        manifest.getAttributes(EMITTER).putValue("Emitter-Class", "com/x/Emitter.class");
        // A section named without a class path is read as a channel, and it is the only name
        // getChannelNames returns.
        manifest.getEntries().put("sample", new Attributes());
        manifest.getAttributes("sample").putValue("Listener-Class", "com/x/Listen.class");
        manifest.getAttributes("sample").putValue("Splitter-Class", "com/x/Split.class");

        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        new JarOutputStream(new FileOutputStream(file), manifest).close();
        return file;
    }

    @Test
    public void readsPackageAdapterAndChannelSections() throws Exception {
        ManifestBrowser browser = new ManifestBrowser(
                ManifestBrowser.getArchiveManifest(jar("target-manifest.jar").getPath()));

        assertEquals("Sample", browser.adapter());
        assertEquals("1.2", browser.version());
        assertEquals("5.5", browser.specVersion());
        // No label attribute is set, so label gives the NONE constant.
        assertEquals(ManifestBrowser.NONE, browser.label());

        assertEquals("com.x.SampleAdapter", browser.getDesignAdapterClass());
        assertTrue(browser.hasDesignTime(ADAPTER));
        // The listener attribute makes this class a listener and supplies its display name. It has
        // no Emitter-Class, so it is not an emitter.
        assertTrue(browser.isListener(ADAPTER));
        assertFalse(browser.isEmitter(ADAPTER));
        assertEquals("Sample Listener", browser.adapterDisplayName(ADAPTER));
        assertTrue(browser.isEmitter(EMITTER));
        assertEquals("com.x.Emitter", browser.adapterEmitterClass(EMITTER));

        assertArrayEquals(new String[] {"sample"}, browser.getChannelNames());
        assertEquals("com.x.Listen", browser.channelListenerClass("sample"));
        assertEquals("com.x.Split", browser.channelSplitterClass("sample"));
        // No pre-parser key is set, so null comes back.
        assertNull(browser.channelPreParserClass("sample"));

        // Ten more reads must raise the count of open files by less than ten, so the check fails
        // if every read leaves its jar open.
        int open = Mains.openFiles();
        for (int i = 0; i < 10; i++) {
            ManifestBrowser.getArchiveManifest(jar("target-manifest" + i + ".jar").getPath());
        }
        assertTrue(Mains.openFiles() < open + 10);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownAdapterThrows() throws Exception {
        // No section exists for com/x/None.class, so isAgent rejects it.
        new ManifestBrowser(ManifestBrowser.getArchiveManifest(jar("target-manifest.jar").getPath()))
                .isAgent("com/x/None.class");
    }

    @Test
    public void mainPrintsTheManifestOnItsPath() throws Exception {
        // main reads a jar at this fixed path, so the test writes one there first.
        jar("c:/iway/xfoc/components/lib/iwsiebel.jar");

        String out = Mains.output(() -> ManifestBrowser.main(new String[0]));

        assertTrue(out, out.contains("Adapter: Sample"));
        assertTrue(out.contains("Emitter-Class: com.x.Emitter"));
        assertTrue(out.contains("Splitter-Class: com.x.Split"));
    }
}
