/*
 * Static logging gate over one java.util.logging logger. Every method writes a record only while
 * enabled is true, at SEVERE, INFO or WARNING, optionally with a throwable.
 */
package pelbedex.log;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PelbedexLog {
    /**
     * False by default, so nothing is logged until some code sets this to true.
     */
    public static boolean enabled;
    final private static Logger logger = Logger.getLogger(PelbedexLog.class.getName());

    static {
        // Runs once in the static initializer; records still reach the handlers of parent loggers
        // as well.
        logger.addHandler(new ConsoleHandler());
    }

    public static void logError(String message) {
        if (enabled) {
            logger.log(Level.SEVERE, message);
        }
    }

    public static void logInfo(String message) {
        if (enabled) {
            logger.log(Level.INFO, message);
        }
    }

    public static void logWarning(String message) {
        if (enabled) {
            logger.log(Level.WARNING, message);
        }
    }

    public static void logError(String message, Throwable e) {
        if (enabled) {
            logger.log(Level.SEVERE, message, e);
        }
    }

    public static void logInfo(String message, Throwable e) {
        if (enabled) {
            logger.log(Level.INFO, message, e);
        }
    }
}
