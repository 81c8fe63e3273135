/*
 * Holder for the OS name and numeric version, both sent by ReportSender.
 */
package pelbedex.model;

public class OsInfo {
    public String  name = null;
    public float version = 0;

    public OsInfo() {

    }
}
