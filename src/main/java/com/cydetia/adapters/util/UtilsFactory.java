package com.cydetia.adapters.util;

import com.cydetia.adapters.util.config.ConfigImpl;
import com.cydetia.adapters.util.logger.LoggerDecorator;
import com.cydetia.adapters.util.logger.LoggerImpl;
import com.cydetia.adapters.util.workmanager.WorkManagerImpl;
import com.cydetia.common.IConfig;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;
import com.cydetia.common.ILogger;
import com.cydetia.common.IPersistence;
import com.cydetia.common.work.IWorkManager;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class UtilsFactory
{
  /**
   * Each row holds a system property name and the default implementation class. The row index
   * matches the constants below.
   */
  private static final String [][]DEFAULT =
  {
    {"melnero.af.idocument",    "com.melnero.idom.XmlDocument"},
    {"melnero.af.icontext",     "com.cydetia.adapters.util.context.ContextImpl"},
    {"melnero.af.ipersistence", "com.cydetia.adapters.util.persistence.PersistenceImpl"},
    {"melnero.af.ilogger",      "com.cydetia.adapters.util.logger.LoggerImpl"}
  };

  private static final int IDOCUMENT   = 0;
  private static final int ICONTEXT    = 1;
  private static final int IPERSISTENCE = 2;
  private static final int ILOGGER     = 3;

  /**
   * Shared singleton; the constructor is private.
   */
  public static final UtilsFactory INSTANCE = new UtilsFactory ();

  private UtilsFactory ()
  {
  }

  public static final int debug = 0;

  private Object utility (int key)
  {
    // The property is read on every call, so setting it, e.g. -Dmelnero.af.ilogger=<class>,
    // switches the implementation. The class needs a public no-argument constructor.
    String utilityClassname = System.getProperty (DEFAULT[key][0]);
    if (utilityClassname != null)
    {
      debug ("utilities property class '"+utilityClassname+"' (key="+key+")");
      return instance (utilityClassname);
    }
    switch (key)
    {
      case IDOCUMENT: return instance (DEFAULT[IDOCUMENT][1]);
      case ICONTEXT: return instance (DEFAULT[ICONTEXT][1]);
      case IPERSISTENCE: return instance (DEFAULT[IPERSISTENCE][1]);
      case ILOGGER: return instance (DEFAULT[ILOGGER][1]);
    }
    throw new IllegalArgumentException ("Key index "+key+" invalid.");
  }

  private Object instance (String classname)
  {
    try
    {
      // A new instance is made on each call. Any failure, including linkage errors, is printed and
      // rethrown as IllegalArgumentException.
      return Class.forName (classname).newInstance ();
    }
    catch (Throwable t)
    {
      t.printStackTrace ();
      throw new IllegalArgumentException ("Problem loading '"+classname+"'.");
    }
  }

  private static final void debug (String message)
  {
  }

  /**
   *Implementation of IDocumentFactory.
   *
   *@return IDocument
   */
  public IDocument buildDocument ()
  {
    return (IDocument)utility (IDOCUMENT);
  }

  /**
   *Implementation of IContext.
   *
   *@return IContext
   */
  public IContext buildContext (Map map)
  {
    IContext context = (IContext)utility (ICONTEXT);
    for (Iterator i = map.entrySet ().iterator (); i.hasNext ();)
    {
      Map.Entry entry = (Map.Entry)i.next ();
      context.setAttribute ((String)entry.getKey (), entry.getValue ());
    }
    return context;
  }

  /**
   *Create an empty context.
   *
   *@return IContext
   */
  public IContext buildContext ()
  {
    return (IContext)utility (ICONTEXT);
  }

  /**
   *Implementation of IPersistence.
   *
   *@return IPersistence
   */
  public IPersistence buildPersistence ()
  {
    return (IPersistence)utility (IPERSISTENCE);
  }

  /**
   *Implementation of ILogger.
   *
   *@return ILogger
   */
  public ILogger buildLogger ()
  {
    return (ILogger)utility (ILOGGER);
  }

  /**
   *Implementation of IConfig.
   *
   *@param locale
   *@param l
   *@param p
   *@param wm
   *@return IConfig
   */
  public IConfig buildConfig (
      Locale locale,
      ILogger l,
      IPersistence p,
      IWorkManager wm)
  {
    return new ConfigImpl (locale, l, p, wm);
  }

  /**
   *Builds a config with the default locale.
   *
   *@return IConfig
   */
  private IConfig buildConfig (IPersistence p, IWorkManager wm)
  {
    return new ConfigImpl (java.util.Locale.getDefault (), buildLogger (), buildPersistence (), wm);
  }

  /**
   * Create a thread pool of workers for tasks.
   */
  public IWorkManager buildWorkManager (ILogger logger, int threads)
  {
    // Every log line from the pool carries the "threadPool" prefix.
    return new WorkManagerImpl (new LoggerDecorator (logger, "threadPool"), threads);
  }

  /**
   * Destroys the work manager.
   */
  public void destroyWorkManager (IWorkManager workManager)
  {
    ((WorkManagerImpl)workManager).destroy ();
  }

  /**
   * Create a logger.
   *
   * @param pw PrintWriter
   *
   * @return ILogger
   */
  public ILogger buildLogger (PrintWriter pw)
  {
    return new LoggerImpl (pw);
  }
}
