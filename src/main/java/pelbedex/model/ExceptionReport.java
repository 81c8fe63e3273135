/*
 * Groups OS, app and device details; any part may be null.
 */
package pelbedex.model;

public class ExceptionReport {
    public OsInfo os = null;
    public AppInfo app = null;
    public DeviceInfo device = null;

    public ExceptionReport(){

    }
}
