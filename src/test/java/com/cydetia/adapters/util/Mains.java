package com.cydetia.adapters.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * For tests of the mains: they read fixed relative paths, which resolve in the tests' working
 * folder.
 */
public class Mains {

    public interface Main {
        void run() throws Exception;
    }

    /** Runs main and gives what it printed. */
    public static String output(Main main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    /** How many files this process holds open, as Linux lists them. */
    public static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }

    /** Writes text to path, making its folders. */
    public static File write(String path, String text) throws IOException {
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        IOUtil.writeFile(file.getPath(), text);
        return file;
    }
}
