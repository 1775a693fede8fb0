// Replacement for the permission check of the "unnamed" library: the platform's answer for this
// app, on every API level.
package unnamed;

import android.app.Activity;
import android.os.Process;

public class PermissionChecks {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int check(Activity activity, String permission) {
        return activity.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
