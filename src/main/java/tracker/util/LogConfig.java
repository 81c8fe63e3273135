/*
 * Holds a public enabled flag and, when the class loads, attaches a console handler to its own
 * logger.
 */
package tracker.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

public class LogConfig {

    private static Logger logger = Logger.getLogger(LogConfig.class.getName());
    public static boolean enabled;

    static {
        logger.addHandler(new ConsoleHandler());
    }

}
