/*
 * Packs the files of chosen directories under a base directory into one zip archive, printing each
 * directory and file to standard output as it goes.
 */
package com.cydetia.adapters.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** General archive componentWriter. */
public class ArchiveWriter
{
  static final int BUFFER = 2048;

  private ArchiveWriter() { }

  public static void createArchive (String dest, String name, String baseDir, String [] dirs) throws IOException
  {
    ZipEntry e;
    // Creates the archive at dest/name, replacing any existing file there.
    FileOutputStream fos = new FileOutputStream (new File (dest, name));
    ZipOutputStream zon = new ZipOutputStream (new BufferedOutputStream (fos));
    byte data [] = new byte[BUFFER];

    try
    {
      for (int i=0; i<dirs.length; i++)
      {
        // Paths are joined by plain concatenation, so baseDir must end with a separator and each
        // dirs entry with "/", as in main. Entry names keep the dirs prefix: "system/rpcs/" plus
        // "a.rpc" gives "system/rpcs/a.rpc".
        File f = new File (baseDir+dirs[i]);
        String files[] = f.list ();
        int count;
        System.out.println ("Directory: "+dirs[i]);
        for (int j=0; j<files.length; j++)
        {

          System.out.println ("  Adding: "+files[j]);
          FileInputStream fis = new FileInputStream (new File (baseDir+dirs[i], files[j]));
          BufferedInputStream bis = new BufferedInputStream (fis, BUFFER);

          try
          {
            e = new ZipEntry (dirs[i]+files[j]);
            zon.putNextEntry(e);

            // Copies the file in BUFFER-sized chunks and writes only the count actually read.
            while ((count = bis.read (data, 0, BUFFER)) != -1)
            {
              zon.write (data, 0, count);
            }
          }
          finally
          {
            bis.close ();
          }
        }
      }
    }
    finally
    {
      // Closing finishes the archive by writing its central directory, and it also closes fos.
      zon.close ();
    }
    System.out.println ("Exported repository '"+name+"' to working directory.");
  }

  public static void main (String args[]) throws IOException
  {
    String dest = "d:/iwaytelnet/projects/system/work";
    String name = "ibi-ita-system.jar";
    String base = "d:/iwaytelnet/projects/";
    String dirs[] = {"system/rpcs/", "system/exits/"};

    createArchive (dest, name, base, dirs);
  }
}
