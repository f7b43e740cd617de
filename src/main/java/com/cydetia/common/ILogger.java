package com.cydetia.common;

/**
 * Logging facility handed to adapters by the container. Levels from the most to the least verbose:
 * debug, info, warn, error, fatal.
 */
public interface ILogger {

    void debug(Object message);

    void debug(Object message, Throwable t);

    boolean isDebugEnabled();

    void info(Object message);

    void info(Object message, Throwable t);

    boolean isInfoEnabled();

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);

    void fatal(Object message);

    void fatal(Object message, Throwable t);
}
