/*
 * Covers ArchiveWriter and ArchiveReader. It writes a jar from chosen folders of a base folder,
 * lists its entries and reads its manifest. It also finds a jar on the class path by part of its
 * name, and runs the two mains on the fixed relative paths they use.
 */
package com.cydetia.adapters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenArchiveListsItsFilesAndManifest() throws Exception {
        // The trailing slash lets base be joined directly with the relative paths written below.
        String base = tmp.newFolder("base").getPath() + "/";
        Mains.write(base + "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nAdapter: Sample\n");
        Mains.write(base + "system/rpcs/a.txt", "a");

        // Only the listed folders go in; the expected list below holds the two files alone, with
        // no folder entries.
        ArchiveWriter.createArchive(tmp.getRoot().getPath(), "out.jar", base,
                new String[] {"META-INF/", "system/rpcs/"});

        String jar = new File(tmp.getRoot(), "out.jar").getPath();
        assertEquals(List.of("META-INF/MANIFEST.MF", "system/rpcs/a.txt"),
                Arrays.asList(ArchiveReader.listArchive(jar)));
        assertEquals("Sample", ArchiveReader.getArchiveManifest(jar).getMainAttributes().getValue("Adapter"));

        // Counting /proc/self/fd makes this Linux-only; the check fails if every one of the ten
        // manifest reads left its jar open.
        int open = Mains.openFiles();
        for (int i = 0; i < 10; i++) {
            Files.copy(new File(jar).toPath(), new File(jar + i).toPath());
            ArchiveReader.getArchiveManifest(jar + i);
        }
        assertTrue(Mains.openFiles() < open + 10);
    }

    @Test
    public void loadableArchivesAreFoundOnTheClassPathByPartOfTheirName() throws Exception {
        // Passes only while a jar whose name contains this text is on the test class path.
        assertTrue(Arrays.asList(ArchiveReader.listLoadableArchive("dom4j-2.1.4"))
                .contains("org/dom4j/Document.class"));
        try {
            // The AssertionError is not a FileNotFoundException, so it escapes the catch and fails
            // the test when a match is found.
            ArchiveReader.listLoadableArchive("no-such-archive");
            throw new AssertionError("found no-such-archive");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void mainsWriteAndListOnTheirPaths() throws Exception {
        // These are the fixed relative paths ArchiveWriter.main reads, and the work folder is
        // where it writes its jar.
        Mains.write("d:/iwaytelnet/projects/system/rpcs/r.txt", "r");
        Mains.write("d:/iwaytelnet/projects/system/exits/e.txt", "e");
        new File("d:/iwaytelnet/projects/system/work").mkdirs();
        Mains.output(() -> ArchiveWriter.main(new String[0]));

        File corba = new File("d:/iwayAdapters/lib/corba.jar");
        corba.getAbsoluteFile().getParentFile().mkdirs();
        // The jar the writer main produced is copied to where the reader main looks;
        // REPLACE_EXISTING lets reruns overwrite it.
        Files.copy(new File("d:/iwaytelnet/projects/system/work/ibi-ita-system.jar").toPath(), corba.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String out = Mains.output(() -> ArchiveReader.main(new String[0]));

        // The reader lists the entries in the order the writer added them, rpcs before exits.
        assertEquals("system/rpcs/r.txt" + System.lineSeparator() + "system/exits/e.txt" + System.lineSeparator(), out);
    }
}
