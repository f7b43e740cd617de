package com.cydetia.adapters.util.logger;

import com.cydetia.common.ILogger;

/**
 * The decorator embellishes the logger with a prefix.
 * The decorator forwards all the calls to the logger.
 *
 */
public class LoggerDecorator implements ILogger {

  /**
   * When null, the wrapped logger does all level filtering; when set, this decorator filters and
   * the wrapped logger must be a LoggerImpl.
   */
  private LoggerImpl.Level setLevel;
  private ILogger logger;
  private int prefixLen;
  private String prefix;
  /**
   * Holds the prefix in its first prefixLen characters and is reused for every message, so all
   * writes go through the synchronized decorate.
   */
  private StringBuffer sb;

  /**
   * Create a Logger that decorates an ILogger with a prefix.
   * @param logger Logger to pass output to.
   * @param prefix Prefix text to output in [prefix].
   */
  public LoggerDecorator(ILogger logger, String prefix) {
    this.logger= logger;
    // Example: prefix "db" gives "[db] ", so prefixLen is 5.
    this.prefix= '[' +prefix+ "] ";
    this.sb= new StringBuffer(this.prefix);
    this.prefixLen= this.prefix.length();
  }

  /**
   * Create a Logger that decorates an ILogger with a prefix and
   * decorates the logger with a level for the prefixed logger.
   * @param logger Logger to pass output to, must be a LoggerImpl.
   * @param prefix Prefix text to output in [prefix].
   * @param level Level for the prefixed logger.
   */
  public LoggerDecorator(ILogger logger, String prefix, LoggerImpl.Level level) {
    this(logger, prefix);
    // A decorator level is only honoured through LoggerImpl.decoratedLog, hence the type check.
    if (!(logger instanceof LoggerImpl)) {
      throw new IllegalArgumentException("Can only decorate level for LoggerImpl ILogger types.");
    }
    this.setLevel= level;
  }

  /**
   * Returns empty string for decorator.
   */
  public String toString() {
    return "";
  }

  /**
   * Sets the level for the Decorator.
   * @param level Level to set
   */
  public void setLevel(LoggerImpl.Level level) {
    if (!(logger instanceof LoggerImpl)) {
      throw new IllegalArgumentException("Can only decorate level for LoggerImpl ILogger types.");
    }
    this.setLevel= level;
  }

  /**
   * Sets the level for the Decorator by the int of the level.
   * @param value int of the level to set
   */
  public void setLevel(int value) {
    // Any value other than 1 to 4 sets FATAL; like setLevel(Level), this throws unless the wrapped
    // logger is a LoggerImpl.
    switch (value) {
      case LoggerImpl.INT_DEBUG: setLevel(LoggerImpl.DEBUG); break;
      case LoggerImpl.INT_INFO: setLevel(LoggerImpl.INFO); break;
      case LoggerImpl.INT_WARN: setLevel(LoggerImpl.WARN); break;
      case LoggerImpl.INT_ERROR: setLevel(LoggerImpl.ERROR); break;
      default: setLevel(LoggerImpl.FATAL);
    }
  }

  private synchronized void decorate(LoggerImpl.Level level, Object message, Throwable t) {
    // Write the message.
    this.sb.setLength(this.prefixLen);
    this.sb.append(message);

    // No own level: forward at the message's own level and let the wrapped logger filter.
    if (setLevel == null) {
      // Pass call to logger.
      switch (level.priority) {
        case LoggerImpl.INT_DEBUG: logger.debug(this.sb.toString(), t); break;
        case LoggerImpl.INT_INFO: logger.info(this.sb.toString(), t);  break;
        case LoggerImpl.INT_WARN: logger.warn(this.sb.toString(), t);  break;
        case LoggerImpl.INT_ERROR: logger.error(this.sb.toString(), t); break;
        case LoggerImpl.INT_FATAL: logger.fatal(this.sb.toString(), t); break;
      }
      return;
    }

    // The decorator's level decides alone; decoratedLog skips LoggerImpl's level, so this may log
    // below the wrapped logger's level.
    if (!setLevel.isEnable(level)) return;

    // Pass through setLevel.
    if ((logger instanceof LoggerImpl)) {
      ((LoggerImpl)logger).decoratedLog(level, this.sb.toString(), t);
      return;
    }
  
    // Pass call to logger.
    switch (level.priority) {
      case LoggerImpl.INT_DEBUG: logger.debug(this.sb.toString(), t); break;
      case LoggerImpl.INT_INFO: logger.info(this.sb.toString(), t);  break;
      case LoggerImpl.INT_WARN: logger.warn(this.sb.toString(), t);  break;
      case LoggerImpl.INT_ERROR: logger.error(this.sb.toString(), t); break;
      case LoggerImpl.INT_FATAL: logger.fatal(this.sb.toString(), t); break;
    }
  }
  public void debug(Object message) {
    decorate(LoggerImpl.DEBUG, message, null);
  }


  public void debug(Object message, Throwable t) {
    decorate(LoggerImpl.DEBUG, message, t);
  }


  public boolean isDebugEnabled() {
    // Follows the same rule as decorate, so the answer matches what would actually be written.
    if (setLevel == null) {
      return logger.isDebugEnabled();
    } else {
      return setLevel.isEnable(LoggerImpl.DEBUG);
    }
  }


  public void error(Object message) {
    decorate(LoggerImpl.ERROR, message, null);
  }


  public void error(Object message, Throwable t) {
    decorate(LoggerImpl.ERROR, message, t);
  }


  public void fatal(Object message) {
    decorate(LoggerImpl.FATAL, message, null);
  }


  public void fatal(Object message, Throwable t) {
    decorate(LoggerImpl.FATAL, message, t);
  }


  public void info(Object message) {
    decorate(LoggerImpl.INFO, message, null);
  }


  public void info(Object message, Throwable t) {
    decorate(LoggerImpl.INFO, message, t);
  }


  public boolean isInfoEnabled() {
    if (setLevel == null) {
      return logger.isInfoEnabled();
    } else {
      return setLevel.isEnable(LoggerImpl.INFO);
    }
  }


  public void warn(Object message) {
    decorate(LoggerImpl.WARN, message, null);
  }


  public void warn(Object message, Throwable t) {
    decorate(LoggerImpl.WARN, message, t);
  }
}
