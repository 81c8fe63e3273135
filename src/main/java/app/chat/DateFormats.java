/*
 * Supplies fixed patterns: day with short month, and 24-hour time.
 */
package app.chat;

public final class DateFormats {
    public static String getDateFormat(final ChatEnvironment environment) {
        return "d MMM";
    }

    public static String getTimeFormat(final ChatEnvironment environment) {
        return "HH:mm";
    }
}
