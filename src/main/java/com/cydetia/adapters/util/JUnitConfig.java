package com.cydetia.adapters.util;

import com.cydetia.adapters.util.context.ContextImpl;
import com.cydetia.adapters.util.logger.LoggerDecorator;
import com.cydetia.adapters.util.logger.LoggerImpl;
import com.cydetia.adapters.util.persistence.PersistenceImpl;
import com.cydetia.adapters.util.workmanager.WorkManagerImpl;
import com.cydetia.common.IConfig;
import com.cydetia.common.IContainerServices;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;
import com.cydetia.common.INode;
import com.cydetia.common.IPersistence;
import com.cydetia.common.security.ISecurityManager;
import com.cydetia.common.work.IWorkManager;
import com.melnero.idom.XmlDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utilitiy driver for unit testing.
 */
public class JUnitConfig implements IConfig
{
  /**
   * Test IConfig. Loggers write to stdout by default, and persistence is backed by a
   * caller-supplied map.
   */
  private static String NEWLINE = System.getProperty ("line.separator");

  private String prefix;
  private Map persMap = new HashMap ();
  private PrintWriter pw = new PrintWriter (System.out, true);
  private IPersistence p = new PersistenceImpl ();

  /**
   * Constuctor for JTests.
   *
   *@param className  this className
   */
  public JUnitConfig (String className)
  {
    prefix = className;
  }

  /**
   * Constuctor for JTests.
   *
   *@param className  this className
   *@param persMap  map for the persistence
   */
  public JUnitConfig (String className, Map persMap)
  {
    this (className);
    setPersistenceMap (persMap);
  }

  /**
   * Sets the map for the persistence.
   *
   *@param persMap
   */
  public void setPersistenceMap (Map persMap)
  {
    // Replaces the map and hands it to the persistence object. That only works while p is a
    // PersistenceImpl.
    this.persMap = persMap;
    ((PersistenceImpl)p).setMap (persMap);
  }

  /**
   * Sets the writer for the loggers.
   *
   *@param pw
   */
  public void setLoggerWriter (PrintWriter pw)
  {
    // Affects only loggers created afterwards. getLogger() builds a new logger on every call, so
    // it picks up the change.
    this.pw = pw;
  }

  /**
   * Build IContext given map.
   *
   *@return IContext
   */
  public static IContext buildContext (Map map)
  {
    return new ContextImpl (map);
  }

  /**
   * Build an empty doc.
   *
   *@return IDocument
   */
  public static IDocument buildDocument ()
  {
    return new XmlDocument ();
  }

  /**
   * Build a doc from a file.
   *
   *@param file
   *@return document
   */
  public static IDocument buildDocument (File file)
  {
    try
    {
      InputStream is = new FileInputStream (file);
      // Any failure, including a missing file, is rethrown as IllegalArgumentException with only
      // the original message.
      try
      {
        return new XmlDocument (is);
      }
      finally
      {
        is.close ();
      }
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException ("Problem building XML document. "+e.getMessage ());
    }
  }

  /**
   * Given a target node, build a child node with value.
   *
   *@param doc    the root document the node create within
   *@param node   target node to attach
   *@param name   child node of target node
   *@param value  value of child node
   *
   *@return child node
   */
  public static INode attachNewNode (IDocument doc, INode node, String name, String value)
  {
    INode newNode = doc.createNode (name);
    if (value != null)
    {
      newNode.setValue (value);
    }
    // The new node becomes the last child of node. A null value leaves it without a value.
    node.setLastChildNode (newNode);

    return newNode;
  }

  /**
   * Given a target node, build a child node with value.
   *
   *@param doc    the root document the node create within
   *@param node   target node to attach
   *@param name   child node of target node
   *
   *@return new child node
   */
  public static INode attachNewNode (IDocument doc, INode node, String name)
  {
    return attachNewNode (doc, node, name, null);
  }

  /** Create a file and print a string into it. */
  public static void writeXMLString (File file, String xml) throws IOException
  {
    if (xml == null)
    {
      throw new IOException ("XML String for writing is null.");
    }
    String type = null;
    FileOutputStream os = null;

    try
    {
      StringReader sr = new StringReader (xml);
      BufferedReader br = new BufferedReader (sr);
      os = new FileOutputStream (file);
      // Written as UTF-8 with platform line separators, and a separator always follows the last
      // line. Closing fileWriter also closes os; the second close in finally ignores errors.
      OutputStreamWriter fileWriter = new OutputStreamWriter (os, "UTF-8");
      String line;

      while ((line = br.readLine ()) != null)
      {
        fileWriter.write (line);
        fileWriter.write (NEWLINE);
      }
      fileWriter.flush ();
      fileWriter.close ();
    }
    finally
    {
      if (os != null)
      {
        try { os.close (); } catch (IOException ioe) { }
      }
    }
  }

  /**
   * For helping tests report exceptions.
   *
   * @param t Throwable
   *
   * @return String
   */
  public static String getCallStack (Throwable t)
  {
    StringWriter sw = new StringWriter ();
    PrintWriter pw = new PrintWriter (sw);

    t.printStackTrace (pw);
    return sw.toString ();
  }

  /**
   * Create a logger.
   *
   * @param pw PrintWriter
   *
   * @return ILogger
   */
  public static ILogger buildLogger (PrintWriter pw)
  {
    return new LoggerImpl (pw);
  }

  /**
   * Gets the locale.
   *
   *@return Locale
   */
  public Locale getLocale ()
  {
    // Fixed to US, whatever the JVM default locale is.
    return java.util.Locale.US;
  }

  /**
   * Return a container services.
   */
  public IContainerServices getContainerServices ()
  {
    // Each call to getWorkManager() or getLogger() builds a new instance. Persistence is always
    // the shared p, and there is no security manager.
    return new IContainerServices ()
    {
      public IWorkManager getWorkManager ()
      {
        return new WorkManagerImpl (new LoggerImpl ());
      }

      public IPersistence getPersistence ()
      {
        return p;
      }

      public ILogger getLogger ()
      {
        if (prefix != null)
        {
          // A non-null prefix (the class name) tags every log line through the decorator.
          return new LoggerDecorator (new LoggerImpl (pw), prefix);
        }
        return new LoggerImpl (pw);
      }

      public ISecurityManager getSecurityManager ()
      {
        return null;
      }
    };
  }
}
