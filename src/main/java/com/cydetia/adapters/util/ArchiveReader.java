/*
 * Lists the entry names of zip or jar archives and reads jar manifests. An archive can be located
 * by a fragment of its name among the class path entries, which are split once when the class
 * loads, or it can be opened by its direct path. Both listing paths share one private method that
 * streams the entries.
 */
package com.cydetia.adapters.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * General archive componentReader.
 */
public class ArchiveReader
{
  static Object object = new Object();
  static String aClasspath[];

  /**
   * Runs once at class load, so later changes to java.class.path are not seen. An empty class path
   * gives an empty array, and every lookup then fails.
   */
  static
  {
    String classpath = System.getProperty ("java.class.path");
    StringTokenizer st = new StringTokenizer (classpath, File.pathSeparator);
    ArrayList list = new ArrayList (50);
    while (st.hasMoreTokens ())
    {
      list.add (st.nextToken ());
    }
    aClasspath = new String[list.size ()];
    aClasspath = (String [])list.toArray (aClasspath);
  }

  private ArchiveReader() { }

  private static String findArchive (String name) throws IOException
  {
    // Returns the first entry, in class path order, whose text contains name anywhere; for
    // example, "corba.jar" matches ".../lib/corba.jar".
    for (int i=0; i<aClasspath.length; i++)
    {
      if (aClasspath[i].indexOf (name) != -1)
      {
        return aClasspath[i];
      }
    }

    throw new FileNotFoundException ("Archive '"+name+"' not in java.class.path");
  }

  /** List archived files of loadable classes for classloader. */
  public static String []listLoadableArchive (String archiveName) throws IOException
  {
    // Replaces the given fragment with the full class path entry before opening the file.
    archiveName = findArchive (archiveName);
    FileInputStream fis = new FileInputStream (archiveName);

    return listLoadableArchive (fis);
  }

  /** List archived files inside archive for classloader. */
  public static String []listArchive (String archiveName) throws IOException
  {
    FileInputStream fis = new FileInputStream (archiveName);

    return listLoadableArchive (fis);
  }

  /** Gets the manifest of the archive. */
  public static Manifest getArchiveManifest (String archiveName) throws IOException
  {
    JarFile jarfile = null;
    try
    {
      jarfile = new JarFile (archiveName);
    }
    catch (Exception e)
    {
      // Any failure to open the jar, including a file that is not an archive, is rethrown as an
      // IOException that names the archive.
      throw new IOException ("Problem with archive '"+archiveName+"'. "+e.getMessage ());
    }

    try
    {
      // JarFile.getManifest returns null when the archive has no manifest, and the finally block
      // closes the jar in either case.
      return jarfile.getManifest ();
    }
    finally
    {
      jarfile.close ();
    }
  }

  private static String []listLoadableArchive (FileInputStream fis) throws IOException
  {
    ArrayList list = new ArrayList (20);
    ZipInputStream zin = new ZipInputStream (new BufferedInputStream (fis));
    ZipEntry entry;
    try
    {
      // Names come back in stored order, and directory entries, whose names end in "/", are
      // included.
      while ((entry = zin.getNextEntry ()) != null)
      {
        list.add (entry.getName ());
      }
    }
    finally
    {
      // Closing the zip stream also closes fis, which the callers pass in without closing it
      // themselves.
      zin.close ();
    }

    String []aList = new String[list.size ()];

    return (String [])list.toArray (aList);
  }

  public static void main (String args[]) throws IOException
  {
    listArray (listArchive ("d:/iwayAdapters/lib/corba.jar"));
  }

  private static void listArray (Object []list)
  {
    for (int i=0; i<list.length; i++)
    {
      System.out.println (list[i]);
    }
  }
}
