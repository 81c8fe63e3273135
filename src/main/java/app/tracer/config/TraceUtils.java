package app.tracer.config;

/**
 * Small helpers shared by AppTracer and TracerDao.
 */
public class TraceUtils {

    /**
     * Both times are in milliseconds; an end before the start gives a negative duration.
     */
    public static long getDuration(long startTime, long endTime) {
        return endTime - startTime;
    }

    /**
     * The key of one screen load: the screen name and its start time, e.g. "Search_1500000000000".
     * The start time keeps two loads of the same screen apart.
     */
    public static String buildKey(String name, long startTime) {
        return name + "_" + startTime;
    }
}
