package app.portal.core.utility;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True only when there is at least one result and every result is a grant.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
