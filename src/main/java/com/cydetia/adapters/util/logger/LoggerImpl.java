/*
 * Writes timestamped, level-prefixed log lines to a PrintWriter, standard output by default, and
 * drops calls below a settable threshold. Each public logging method funnels into the synchronized
 * log method. That method checks the threshold, builds date, thread, level prefix, message and
 * optional stack trace in a shared buffer, prints the line and empties the buffer. LoggerDecorator
 * calls decoratedLog instead, which writes the same line but leaves the level check to the
 * decorator. Levels are ordered by priority from FATAL 0 up to DEBUG 4, and a threshold enables
 * every level at or below its own priority.
 */
package com.cydetia.adapters.util.logger;

import com.cydetia.common.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerImpl implements ILogger {
  private static final String NEWLINE = System.getProperty("line.separator");

  /**
   * A higher number means more output; these ints are also the switch keys in setLevel(int) and in
   * LoggerDecorator's dispatch.
   */
  public static final int INT_DEBUG = 4;
  public static final int INT_INFO = 3;
  public static final int INT_WARN = 2;
  public static final int INT_ERROR = 1;
  public static final int INT_FATAL = 0;

  public static final Level DEBUG = new Level(INT_DEBUG, "[debug] ");
  public static final Level INFO = new Level(INT_INFO, "[info ] ");
  public static final Level WARN = new Level(INT_WARN, "[warn ] ");
  public static final Level ERROR = new Level(INT_ERROR, "[error] ");
  public static final Level FATAL = new Level(INT_FATAL, "[fatal] ");

  /**
   * The threshold starts at DEBUG, the highest priority, so a new logger prints every level.
   */
  private Level setLevel= LoggerImpl.DEBUG;
  private StringBuffer sb= new StringBuffer();
  private PrintWriter pw;
  private boolean printException= true;

  public LoggerImpl() {
    // Autoflush is true, so each println reaches the console at once.
    this(new PrintWriter(System.out, true));
  }

  public LoggerImpl(PrintWriter pw) {
    this.pw= pw;
  }

  public void setLevel(Level level) {
    this.setLevel= level;
  }

  /**
   * Any value outside 1 to 4 falls to FATAL, e.g. 9 or -1 gives FATAL, the quietest threshold.
   */
  public void setLevel(int value) {
    switch (value) {
      case LoggerImpl.INT_DEBUG: setLevel(LoggerImpl.DEBUG); break;
      case LoggerImpl.INT_INFO: setLevel(LoggerImpl.INFO); break;
      case LoggerImpl.INT_WARN: setLevel(LoggerImpl.WARN); break;
      case LoggerImpl.INT_ERROR: setLevel(LoggerImpl.ERROR); break;
      default: setLevel(LoggerImpl.FATAL);
    }
  }

  public void setPrintException(boolean b) {
    this.printException = b;
  }

  /**
   * Matching ignores case, and unrecognised names fall back to DEBUG, so "trace" enables
   * everything.
   */
  public static int parseLogLevel(String level) {
    if (level.equalsIgnoreCase("DEBUG")) return INT_DEBUG;
    if (level.equalsIgnoreCase("INFO")) return INT_INFO;
    if (level.equalsIgnoreCase("WARN")) return INT_WARN;
    if (level.equalsIgnoreCase("ERROR")) return INT_ERROR;
    if (level.equalsIgnoreCase("FATAL")) return INT_FATAL;
    return INT_DEBUG;
  }

  // One per logger, used only under its lock, since SimpleDateFormat is not thread safe.
  private final SimpleDateFormat df= new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss.SSSS z");
  /**
   * This method formats with df, so it must only run while the lock is held; both callers are
   * synchronized.
   */
  private String dateThread() {
    StringBuffer sb= new StringBuffer();
    sb.append(df.format(new Date()));
    sb.append(" - ");
    sb.append(Thread.currentThread().toString());
    sb.append(" ");
    return sb.toString();
  }

  private synchronized void log(Level level, Object message, Throwable t) {
    if (!this.setLevel.isEnable(level)) return;

    this.sb.append(dateThread());
    this.sb.append(level.prefix);
    this.sb.append(message);
    // With printException false, the throwable is dropped and only the message line is written.
    if (t != null && printException) {
      StringWriter sw= new StringWriter();
      PrintWriter pw= new PrintWriter(sw);      
      t.printStackTrace(pw);
      this.sb.append(LoggerImpl.NEWLINE);
      this.sb.append(sw.toString());
    }
    this.pw.println(this.sb.toString());
    // Resetting the shared buffer after each line keeps the next message from carrying this one's
    // text.
    this.sb.setLength(0);
  }

  /**
   * Method for LoggerDecorator to write decorated messages.
   * The level check is left to the decorator.
   */
  synchronized void decoratedLog(Level level, Object message, Throwable t) {
    this.sb.append(dateThread());
    this.sb.append(level.prefix);
    this.sb.append(message);
    if (t != null && printException) {
      StringWriter sw= new StringWriter();
      PrintWriter pw= new PrintWriter(sw);      
      t.printStackTrace(pw);
      this.sb.append(LoggerImpl.NEWLINE);
      this.sb.append(sw.toString());
    }
    this.pw.println(this.sb.toString());
    this.sb.setLength(0);
  }

  public void debug(Object message) {
    log(DEBUG, message, null);
  }


  public void debug(Object message, Throwable t) {
    log(DEBUG, message, t);
  }


  public boolean isDebugEnabled() {
    return setLevel.isEnable(DEBUG);
  }


  public void error(Object message) {
    log(ERROR, message, null);
  }


  public void error(Object message, Throwable t) {
    log(ERROR, message, t);
  }


  public void fatal(Object message) {
    log(FATAL, message, null);
  }


  public void fatal(Object message, Throwable t) {
    log(FATAL, message, t);
  }


  public void info(Object message) {
    log(INFO, message, null);
  }


  public void info(Object message, Throwable t) {
    log(INFO, message, t);
  }


  public boolean isInfoEnabled() {
    return setLevel.isEnable(INFO);
  }


  public void warn(Object message) {
    log(WARN, message, null);
  }


  public void warn(Object message, Throwable t) {
    log(WARN, message, t);
  }


  /**
   * Outside LoggerImpl no new Level can be built because the constructor is private, so the five
   * constants are the only levels used here.
   */
  static class Level {
    public final int priority;
    public final String prefix;
    
    private Level(int priority, String prefix) {
      this.priority= priority;
      this.prefix= prefix;  
    }

    /**
     * Threshold test: WARN (2) enables ERROR (1) and WARN, but not INFO (3).
     */
    public boolean isEnable(Level level) {
      return this.priority >= level.priority;
    }
  }

}
