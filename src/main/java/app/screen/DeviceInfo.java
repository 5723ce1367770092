/*
 * Reports the device brand by reading the android.os.Build BRAND field.
 */
package app.screen;

import android.os.Build;

public final class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }
}
