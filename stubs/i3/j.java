// Stand-in for the permissions library's entry point (i3.j): checks, requests through the activity's permission request, settings page.
package i3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** A permission request for one fragment: l0(fragment).G(permission).J(callback). */
public final class j {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Fragment fragment;
    private final List<IPermission> permissions = new ArrayList<>();

    private j(Fragment fragment) {
        this.fragment = fragment;
    }

    public static j l0(Fragment fragment) {
        return new j(fragment);
    }

    /** Adds a permission to the request. */
    public j G(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * Asks the user for the permissions not yet granted, through the activity's permission
     * request, and answers callback with the granted and the denied ones.
     */
    public void J(c callback) {
        List<String> missing = new ArrayList<>();
        for (IPermission p : permissions) {
            if (!z(fragment.requireContext(), p)) {
                missing.add(p.getPermissionName());
            }
        }
        if (missing.isEmpty()) {
            callback.a(new ArrayList<>(permissions), new ArrayList<>());
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = fragment.requireActivity().getActivityResultRegistry().register(
                "i3.j#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<IPermission> granted = new ArrayList<>();
                    List<IPermission> denied = new ArrayList<>();
                    for (IPermission p : permissions) {
                        Boolean answer = result.get(p.getPermissionName());
                        boolean ok = answer == null ? z(fragment.requireContext(), p) : answer;
                        (ok ? granted : denied).add(p);
                    }
                    callback.a(granted, denied);
                });
        launcher[0] = request;
        request.launch(missing.toArray(new String[0]));
    }

    /** Whether the permission is granted. */
    public static boolean z(Context context, IPermission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermissionName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether any of the denied permissions is denied for good (no rationale to show any more). */
    public static boolean x(Activity activity, List<IPermission> denied) {
        for (IPermission p : denied) {
            if (!z(activity, p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens this app's page in the system settings, where the permission can be turned on. */
    public static void h0(Fragment fragment, IPermission permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
