// Replacement for the permission requests of the "unnamed" library: the platform's own calls,
// which exist from API 23; the callers check for it.
package unnamed;

import android.app.Activity;

public class PermissionRequests {

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
