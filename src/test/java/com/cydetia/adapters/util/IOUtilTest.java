/*
 * Exercises the file, resource, properties, image and filename-filter helpers of IOUtil against a
 * temporary folder and the test class path.
 */
package com.cydetia.adapters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilTest {

    private static final String NL = System.lineSeparator();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenFilesReadBackWithPlatformLineEnds() throws Exception {
        String file = new File(tmp.getRoot(), "f.txt").getPath();
        IOUtil.writeFile(file, "a\r\nb");
        // Lines are rewritten with the platform separator, and the last line gains one even though
        // the written text had none.
        assertEquals("a" + NL + "b" + NL, IOUtil.readFile(file));
    }

    @Test
    public void textAndSchemaResourcesLoadFromTheClassPath() {
        String text = IOUtil.loadTextResource("/com/cydetia/adapters/sample/request.xsd");
        // The text is passed as the assertion message so a failure shows what was loaded.
        assertTrue(text, text.startsWith("<xsd:schema"));
        // Expected to give only the schema's inner line, without the enclosing schema tags.
        assertEquals("  <xsd:element name=\"request\" type=\"xsd:string\"/>" + NL,
                IOUtil.loadSchemaResource("/com/cydetia/adapters/sample/request.xsd"));
        // A missing resource gives null rather than an exception.
        assertNull(IOUtil.loadTextResource("/no/such.txt"));
    }

    @Test
    public void propertiesLoadFromAFolderAndAMissingFileThrows() throws Exception {
        IOUtil.writeFile(new File(tmp.getRoot(), "a.properties").getPath(), "k=v");
        // The folder and the file name are passed separately.
        assertEquals("v", IOUtil.loadProperties(tmp.getRoot().getPath(), "a.properties").getProperty("k"));
        try {
            // A missing properties file throws FileNotFoundException, which the catch expects;
            // reaching the AssertionError fails the test.
            IOUtil.loadProperties(tmp.getRoot().getPath(), "none.properties");
            throw new AssertionError("loaded a missing file");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void imageResourceLoadsFromTheClassPath() throws Exception {
        // Writes a 3 by 2 PNG at the class path root at run time so "/icon.png" resolves; toURI to
        // File needs the classes to be a folder, not a jar.
        File classes = new File(IOUtilTest.class.getResource("/").toURI());
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(classes, "icon.png"));

        ImageIcon icon = IOUtil.loadImageResource("/icon.png");

        assertEquals(3, icon.getIconWidth());
        assertEquals(2, icon.getIconHeight());
    }

    @Test
    public void filenameFilterMatchesTheExtensionIgnoringCase() {
        FilenameFilter filter = IOUtil.createFilenameFilter(".xml");
        // The folder argument is passed as null; the extension is matched case-insensitively.
        assertTrue(filter.accept(null, "a.XML"));
        assertFalse(filter.accept(null, "a.txt"));
        // A name that is only the extension is refused, so some base name must come before it.
        assertFalse(filter.accept(null, ".xml"));
    }
}
