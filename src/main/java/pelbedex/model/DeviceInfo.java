/*
 * Mutable holder for the device name that ReportSender serializes.
 */
package pelbedex.model;

public class DeviceInfo {
    public String name = null;

    public DeviceInfo() {

    }
}
