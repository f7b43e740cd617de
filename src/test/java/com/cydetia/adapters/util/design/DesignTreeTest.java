/*
 * Exercises the design-tree builder against the sample adapter. Each test builds a
 * DesignAdapterBuilder from metadata XML and optional attributes. It then checks the node tree
 * from explore, lookups by location, schema loading, and the unpacking of a versioned adr.zip into
 * the configuration folder. The @Before method points two system properties at a per-test
 * temporary folder, so files the builder reads or writes land under config/base there. The @After
 * method clears both properties so later tests do not inherit that home.
 */
package com.cydetia.adapters.util.design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.IEventNode;
import com.cydetia.adapters.IServiceNode;
import com.cydetia.adapters.NodeKind;
import com.cydetia.adapters.sample.SampleAdapter;
import com.cydetia.adapters.util.IOUtil;
import com.cydetia.adaptersx.IRPCNode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DesignTreeTest {

    /**
     * Gives each test a fresh temporary root that JUnit deletes afterwards, so files written under
     * base never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final SampleAdapter adapter = new SampleAdapter();

    /**
     * Resolves to <temp root>/config/base, matching the config name "base" set in the properties.
     * It is not created here, so tests that need it call mkdirs themselves.
     */
    private File base;

    @Before
    public void pointAtTemporaryHome() {
        // Must run before any builder is made, because the tests expect the builder to look under
        // this home for schemas and extracted files.
        System.setProperty("iway.home", tmp.getRoot().getPath());
        System.setProperty("iway.config", "base");
        base = new File(tmp.getRoot(), "config/base");
    }

    @After
    public void clear() {
        System.clearProperty("iway.home");
        System.clearProperty("iway.config");
    }

    /**
     * Defaults the package to the sample adapter's own package, which is where the version tests
     * write their adr.zip.
     */
    private DesignAdapterBuilder builder(String metadata, String version) {
        return builder(metadata, version, "com.cydetia.adapters.sample");
    }

    private DesignAdapterBuilder builder(String metadata, String version, String pkg) {
        // With a null version the attribute map stays null, so the builder gets no package, name
        // or version. Tests use this form when they need no versioned folder.
        HashMap attributes = null;
        if (version != null) {
            attributes = new HashMap();
            attributes.put("myPackage", pkg);
            attributes.put("adapterName", "Sample");
            attributes.put("version", version);
        }
        return new DesignAdapterBuilder(adapter, SampleAdapter.quietConfig(), adapter.strings(), metadata,
                attributes);
    }

    /**
     * Renders each node as "location kind", for example "/services Folder", so a whole level of
     * the tree can be compared with one assertArrayEquals.
     */
    private static String[] locations(IDesignNode[] nodes) {
        String[] locations = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            locations[i] = nodes[i].location() + " " + nodes[i].kind();
        }
        return locations;
    }

    @Test
    public void exploreGivesTheTopNodesWithLocationsKindsAndProperties() throws Exception {
        // The sample design.xml resource yields three top nodes. The nested asserts walk top[0]
        // down two levels to the message under /services/events.
        IDesignNode[] top = builder(adapter.resource("design.xml"), null).explore();

        assertArrayEquals(new String[] {"/services Folder", "/lookup Operation", "/leaf Type"}, locations(top));
        assertArrayEquals(new String[] {"/services/echo Operation", "/services/events Folder"},
                locations(top[0].children()));
        assertArrayEquals(new String[] {"/services/events/arrived Message"},
                locations(top[0].children()[1].children()));
        assertTrue(top[0].properties().contains(
                "<simpleProperty type=\"string\" name=\"description\">Sample services</simpleProperty>"));
        // A node without properties gives null rather than an empty string.
        assertNull(top[2].properties());
    }

    @Test
    public void lookupFindsNestedNodesOnly() throws Exception {
        DesignAdapterBuilder db = builder(adapter.resource("design.xml"), null);

        assertEquals("arrived", db.lookup("/services/events/arrived").name());
        // A path through a missing folder gives null instead of throwing, and so does a location
        // without a leading slash. Only a null location throws.
        assertNull(db.lookup("/services/none/arrived"));
        assertNull(db.lookup("services"));
        try {
            db.lookup(null);
            throw new AssertionError("looked up null");
        } catch (IllegalArgumentException e) {
            assertEquals("Location cannot be null.", e.getMessage());
        }
    }

    @Test
    public void schemasComeFromAFileTheSchemaFolderOrTheAdapterPackage() throws Exception {
        // The request schema is named by a full file path and the response schema by the bare name
        // "folder", which is expected to resolve to folder.xsd in the base folder. The event's
        // schema name "request" is expected to come from the adapter package, and the test checks
        // it only by its xsd:schema start.
        File file = tmp.newFile("own.xsd");
        IOUtil.writeFile(file.getPath(), "<own/>");
        base.mkdirs();
        IOUtil.writeFile(new File(base, "folder.xsd").getPath(), "<folder/>");
        String metadata = "<metadata><service name=\"s\" request=\"" + file.getPath()
                + "\" response=\"folder\"/><eventOp name=\"e\" event=\"request\"/></metadata>";

        IDesignNode[] top = builder(metadata, "0.9").explore();

        assertEquals("<own/>", ((IServiceNode) top[0]).requestSchema().trim());
        assertEquals("<folder/>", ((IServiceNode) top[0]).responseSchema().trim());
        assertTrue(((IEventNode) top[1]).eventSchema().startsWith("<xsd:schema"));
    }

    @Test
    public void rpcNodeGivesItsParmsAndRowDescriptions() throws Exception {
        IRPCNode rpc = (IRPCNode) builder(adapter.resource("design.xml"), null).lookup("/lookup");

        assertEquals("<parms><empid/></parms>", rpc.inParametersDescription());
        assertEquals("<row><name/><city/></row>", rpc.outParametersDescription());
    }

    @Test
    public void adrZipOfTheVersionIsExtractedOnceKeepingChangedFiles() throws Exception {
        // Writes the zip next to the SampleAdapter class on the class path, so the builder finds
        // it when given the sample package and version 1.0. Only the entries under "1.0/" are
        // expected to be extracted.
        File zip = new File(new File(SampleAdapter.class.getResource("").toURI()), "adr.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String[] entry : new String[][] {
                    {"1.0/event.xsd", "<event/>"}, {"1.0/changed.xsd", "<new/>"}, {"2.0/other.xsd", "<other/>"}}) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes());
            }
        }
        // Pre-creating 1.0/changed.xsd with "<old/>" sets up the kept-change case. The test
        // expects the local file to stay and the zip's copy to be written beside it as
        // changed.xsd_orig.
        File version = new File(base, "sample/1.0");
        version.mkdirs();
        IOUtil.writeFile(new File(version, "changed.xsd").getPath(), "<old/>");

        IDesignNode[] top = builder(adapter.resource("design.xml"), "1.0").explore();

        assertEquals("<old/>", IOUtil.readFile(new File(version, "changed.xsd").getPath()).trim());
        assertEquals("<new/>", IOUtil.readFile(new File(version, "changed.xsd_orig").getPath()).trim());
        // Entries for other versions, here 2.0, are not extracted.
        assertFalse(new File(base, "sample/2.0").exists());
        IEventNode arrived = (IEventNode) top[0].children()[1].children()[0];
        assertEquals("<event/>", arrived.eventSchema().trim());
        assertNull(arrived.replySchema());

        // After event.xsd is deleted, a second explore must not restore it, which shows extraction
        // happens once per version rather than on every explore.
        new File(version, "event.xsd").delete();
        builder(adapter.resource("design.xml"), "1.0").explore();
        assertFalse(new File(version, "event.xsd").exists());
    }

    @Test
    public void anAdrZipEntryThatCannotBeWrittenLeavesNoMarkerSoItIsTriedAgain() throws Exception {
        // Uses a separate "broken" package with its own adr.zip so it does not collide with the
        // 1.0 zip of the previous test.
        File zip = new File(new File(SampleAdapter.class.getResource("").toURI()), "broken/adr.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("3.0/a.xsd"));
            // Both entries are empty. The entry c.xsd needs the folder 3.0/b, but a plain file
            // named b is put there first, so writing that entry fails.
            out.putNextEntry(new ZipEntry("3.0/b/c.xsd"));
        }
        new File(base, "sample/3.0").mkdirs();
        IOUtil.writeFile(new File(base, "sample/3.0/b").getPath(), "a file where the folder goes");

        builder(adapter.resource("design.xml"), "3.0", "com.cydetia.adapters.sample.broken").explore();

        // The .ver3.0 marker would record a finished extraction. Its absence means the next
        // explore tries the extraction again.
        assertFalse(new File(base, "sample/3.0/.ver3.0").exists());
    }
}
