/*
 * Reads and writes line-based text files, loads text, schema fragments and images from the class
 * path, loads properties files, and builds extension-based file filters. The text helpers rebuild
 * every line with the platform line separator, so input line endings are normalized and non-empty
 * output ends with a separator. Class path loading goes through getResourceStream. The resource
 * loaders report read failures by printing a stack trace and returning null instead of throwing.
 */
package com.cydetia.adapters.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;

import javax.swing.ImageIcon;

/** Provides uniform exception handling for resource loading. */
public class IOUtil
{
  private IOUtil () { }

  private static String NEWLINE = System.getProperty ("line.separator");

  /** Write text file with newlines. */
  public static void writeFile (String fileName, String content) throws IOException
  {
    FileOutputStream os = new FileOutputStream (fileName);
    StringReader sr = new StringReader (content);
    BufferedReader br = new BufferedReader (sr);
    String line;

    try
    {
      while ((line = br.readLine ()) != null)
      {
        // Writes each line in the platform default charset followed by the platform separator, so
        // "a\r\nb" becomes "a", separator, "b", separator.
        os.write (line.getBytes ());
        os.write (NEWLINE.getBytes ());
      }
    }
    finally
    {
      os.close ();
    }
  }

  /** Read text file with newlines on system. */
  public static String readFile (String fileName) throws IOException
  {
    StringBuffer sb = new StringBuffer ();
    FileReader fr = new FileReader (fileName);
    BufferedReader br = new BufferedReader (fr);
    String line;

    try
    {
      // readLine strips each line terminator, so every line, the last one included, gets NEWLINE
      // appended. An empty file yields "".
      while ((line = br.readLine ()) != null)
      {
        sb.append (line);
        sb.append (NEWLINE);
      }
    }
    finally
    {
      fr.close ();
    }
    return sb.toString ();
  }

  /** Load String resource. */
  public static String loadTextResource (String name)
  {
    StringBuffer sb = new StringBuffer ();
    // Resolved on the class path, so use names starting with "/". A missing resource gives a null
    // stream; InputStreamReader then throws inside the try, and the method returns null.
    InputStream in = getResourceStream (name);
    try
    {
      BufferedReader br = new BufferedReader (new InputStreamReader (in));
      String line;

      while ((line = br.readLine ()) != null)
      {
        sb.append (line);
        sb.append (NEWLINE);
      }
      br.close ();
    }
    catch (Exception e)
    {
      e.printStackTrace ();
      System.out.println ("Problem loading text resource '"+name+"'.");
      return null;
    }

    return sb.toString ();
  }

  /** Load String resource, skipping lines with the xsd:schema element. */
  public static String loadSchemaResource (String name)
  {
    StringBuffer sb = new StringBuffer ();
    InputStream in = getResourceStream (name);
    try
    {
      BufferedReader br = new BufferedReader (new InputStreamReader (in));
      String line;

      while ((line = br.readLine ()) != null)
      {
        // Drops any line containing "xsd:schema" anywhere. This removes the opening and closing
        // schema tags when each sits on its own line, but it also loses any content that shares a
        // line with them.
        if (line.indexOf ("xsd:schema") != -1)
        {
          continue;
        }
        sb.append (line);
        sb.append (NEWLINE);
      }
      br.close ();
    }
    catch (Exception e)
    {
      e.printStackTrace ();
      System.out.println ("Problem loading text resource '"+name+"'.");
      return null;
    }

    return sb.toString ();
  }

  public static Properties loadProperties (String rootDir, String fileName) throws IOException
  {
    FileInputStream fis = null;
    Properties info = new Properties ();
    File file = new File (rootDir, fileName);

    // A missing file raises FileNotFoundException naming both the file and the directory. Errors
    // from closing the stream after loading are ignored.
    if (file.exists ())
    {
      fis = new FileInputStream (file);
      try
      {
        info.load (fis);
      }
      finally
      {
        try
        {
          if (fis != null)
          {
            fis.close ();
          }
        } catch (IOException ignore) { }
      }
      return info;
    }

    throw new FileNotFoundException ("File '"+fileName+"' not found in directory '"+rootDir+"'.");
  }

  /** Load image resource. */
  public static ImageIcon loadImageResource (String name)
  {
    int BUFFER_SIZE = 2048;
    InputStream in = getResourceStream (name);
    int off = 0;
    int bRead = 0;
    // Reads up to len bytes at a time into buffer at offset off. Starting from 2048 bytes, a full
    // first read sets off to 1024; since 1024+1024 reaches 2048, the buffer doubles to 4096 before
    // the next read.
    int len = 1024;
    byte[] buffer = new byte[BUFFER_SIZE];
    do
    {
      try
      {
        // When the resource is missing, the stream is null, so this read throws and is caught, and
        // the method returns null.
        bRead = in.read (buffer, off, len);
      }
      catch (Exception e)
      {
        e.printStackTrace ();
        System.out.println ("Problem loading image resource '"+name+"'.");
        return null;
      }
      off += bRead;
      // grow the buffer so the next read of len bytes fits
      if (off+len >= BUFFER_SIZE)
      {
        BUFFER_SIZE += BUFFER_SIZE;
        byte[] temp = new byte[BUFFER_SIZE];
        System.arraycopy(buffer, 0, temp, 0, off);
        buffer = temp;
      }
    } while (bRead != -1);

    try
    {
      in.close ();
    } catch (IOException ignore) { }
    // ImageIcon is given the whole array, including any unused zero bytes after the data that was
    // read.
    return new ImageIcon (buffer);
  }

  /** Custom Filename Filter with smart extensions. */
  public static FilenameFilter createFilenameFilter (String fileType)
  {
    return new CustomFilenameFilter (fileType);
  }

  /** Custom Filename Filter for portability. */
  private static class CustomFilenameFilter implements FilenameFilter
  {
    private String fileType;

    /**
     * Any dot in fileType drops its first character, so ".xml" becomes "xml", while a plain "xml"
     * is kept as it is.
     */
    public CustomFilenameFilter (String fileType)
    {
      if (fileType.indexOf ('.') != -1)
      {
        this.fileType = fileType.substring (1);
      }
      else
      {
        this.fileType = fileType;
      }
    }

    public boolean accept (File dir, String file)
    {
      // getExtension lowercases its result, so "A.XML" yields "xml" and matches a fileType of
      // ".xml" or "xml".
      String extension = getExtension (file);
      if(extension != null
          && extension.equals (fileType))
      {
        return true;
      }
      return false;
    }

    public String getExtension (String filename)
    {
      int i = filename.lastIndexOf ('.');
      // Requires a dot that is neither the first nor the last character, so ".profile" and "name."
      // have no extension and are rejected.
      if (i > 0 && i < filename.length ()-1)
      {
        return filename.substring (i+1).toLowerCase ();
      }
      return null;
    }

  }

  /** Private method for resource loading. */
  private static InputStream getResourceStream (String name)
  {
    // Class.getResourceAsStream resolves names without a leading "/" against this class's package,
    // and returns null when nothing is found.
    return IOUtil.class.getResourceAsStream (name);
  }
}
