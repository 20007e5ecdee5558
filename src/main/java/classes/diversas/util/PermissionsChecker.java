/*
 * Checks runtime permissions against a stored Context; lacksPermissions reports true as soon as
 * any of the given permissions is denied.
 */
package classes.diversas.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns false for an empty list and stops at the first denied permission.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;

    }
}
