/*
 * Interface constants read once from android.os.Build when the interface initializes: model holds
 * the device model, sdkInt the API level, and userReady is true.
 */
package pelbedex.model;

import android.os.Build;

public interface DeviceBuildInfo {
    boolean userReady = readUser();
    String model = initModel();
    int sdkInt = Build.VERSION.SDK_INT;

    static boolean readUser() {
        String user = Build.USER;
        return true;
    }

    static String initModel() {
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String id = Build.ID;
        String product = Build.PRODUCT;
        String company = Build.MANUFACTURER;
        String model = Build.MODEL;

        return model;
    }
}
