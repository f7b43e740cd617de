/*
 * Checks LoggerImpl's level filtering, line layout, stack-trace printing and level parsing. It
 * also checks the prefixing logger of a JUnitConfig and LoggerDecorator's own level. Every logger
 * writes into the shared StringWriter through an auto-flushing PrintWriter, and lines() splits
 * that text by the platform line separator.
 */
package com.cydetia.adapters.util.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.util.JUnitConfig;
import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class LoggerTest {

    private final StringWriter out = new StringWriter();

    private String[] lines() {
        // Maps an empty buffer to no lines, because splitting it would yield one empty string.
        return out.toString().isEmpty() ? new String[0] : out.toString().split(System.lineSeparator());
    }

    @Test
    public void levelWritesItsOwnAndMoreSevereMessagesInLineLayout() {
        // Casts the factory's logger to LoggerImpl to reach setLevel.
        LoggerImpl logger = (LoggerImpl) UtilsFactory.INSTANCE.buildLogger(new PrintWriter(out, true));
        logger.setLevel(LoggerImpl.INT_WARN);

        logger.debug("d");
        logger.info("i");
        logger.warn("w");
        logger.error("e");
        logger.fatal("f");

        String[] lines = lines();
        assertEquals(3, lines.length);
        // Shows the line layout: a prefix, then " - ", the current thread's toString, the level in
        // brackets and the message. Levels are padded to five letters, so "warn" and "info" carry
        // a trailing space.
        assertTrue(lines[0], lines[0].endsWith(" - " + Thread.currentThread() + " [warn ] w"));
        assertTrue(lines[1].endsWith("[error] e"));
        assertTrue(lines[2].endsWith("[fatal] f"));
        assertFalse(logger.isInfoEnabled());
    }

    @Test
    public void stackTraceFollowsTheMessageUnlessSwitchedOff() {
        LoggerImpl logger = new LoggerImpl(new PrintWriter(out, true));
        // By default the stack trace starts on the line right after the message.
        logger.error("boom", new IllegalStateException("cause"));
        assertTrue(out.toString().contains("[error] boom" + System.lineSeparator()
                + "java.lang.IllegalStateException: cause"));

        // Clears the buffer so the second check sees only the new output.
        out.getBuffer().setLength(0);
        logger.setPrintException(false);
        logger.error("boom", new IllegalStateException("cause"));
        assertFalse(out.toString().contains("IllegalStateException"));
    }

    @Test
    public void unknownLevelsParseAsDebugAndSetAsFatal() {
        assertEquals(LoggerImpl.INT_WARN, LoggerImpl.parseLogLevel("warn"));
        // Unknown level names parse as debug. An unknown number such as 99, set as the level, lets
        // only fatal messages through.
        assertEquals(LoggerImpl.INT_DEBUG, LoggerImpl.parseLogLevel("verbose"));

        LoggerImpl logger = new LoggerImpl(new PrintWriter(out, true));
        logger.setLevel(99);
        logger.error("e");
        logger.fatal("f");
        assertEquals(1, lines().length);
    }

    @Test
    public void configLoggerPrefixesAndForwardsAtTheMessageLevel() {
        JUnitConfig config = new JUnitConfig("Sample");
        config.setLoggerWriter(new PrintWriter(out, true));

        ILogger logger = config.getContainerServices().getLogger();
        logger.info("hello");

        // The config logger inserts the adapter name in brackets between the level and the
        // message.
        assertTrue(out.toString(), out.toString().trim().endsWith("[info ] [Sample] hello"));
    }

    @Test
    public void decoratorLevelDecidesAloneOverTheWrappedLogger() {
        LoggerImpl wrapped = new LoggerImpl(new PrintWriter(out, true));
        wrapped.setLevel(LoggerImpl.INT_ERROR);
        LoggerDecorator decorator = new LoggerDecorator(wrapped, "db");
        // The decorator's debug level wins even though the wrapped logger is set to error, and the
        // decorator's own prefix "db" appears in the line.
        decorator.setLevel(LoggerImpl.INT_DEBUG);

        decorator.debug("shown");
        assertTrue(decorator.isDebugEnabled());
        assertTrue(out.toString().trim().endsWith("[debug] [db] shown"));

        out.getBuffer().setLength(0);
        // At fatal the decorator drops an error message, so nothing is written.
        decorator.setLevel(LoggerImpl.INT_FATAL);
        decorator.error("hidden");
        assertEquals("", out.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void decoratorLevelNeedsALoggerImpl() {
        // A decorator wrapping another decorator rejects setLevel with IllegalArgumentException.
        new LoggerDecorator(new LoggerDecorator(new LoggerImpl(), "a"), "b").setLevel(LoggerImpl.INT_INFO);
    }
}
