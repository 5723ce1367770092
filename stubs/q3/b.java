// Stand-in for the permissions library's permission list (q3.b): the location permissions.
package q3;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

public final class b {
    private b() {
    }

    /** Coarse location. */
    public static IPermission c() {
        return () -> Manifest.permission.ACCESS_COARSE_LOCATION;
    }

    /** Fine location. */
    public static IPermission d() {
        return () -> Manifest.permission.ACCESS_FINE_LOCATION;
    }
}
