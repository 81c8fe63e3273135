/*
 * Mutable static tracer defaults; sessionTimeout is 24*60*60*1000 = 86,400,000, one day in
 * milliseconds.
 */
package app.tracer.config;

public class TracerConstants {

    public static long sessionTimeout = (24 * 60 * 60 * 1000);

    public static String prefName = "ScreenLoadTimePref";

    public static String keyUserId = "userId";

    public static String defaultAppId = "";
}
