// Stand-in for the permissions library's permission type (com.hjq.permissions.permission.base.IPermission).
package com.hjq.permissions.permission.base;

public interface IPermission {
    /** The Android permission name, e.g. android.permission.ACCESS_FINE_LOCATION. */
    String getPermissionName();
}
