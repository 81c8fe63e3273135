/*
 * Mutable holder for the app version string that ReportSender serializes.
 */
package pelbedex.model;

public class AppInfo {
    public String version = null;

    public AppInfo() {

    }
}
