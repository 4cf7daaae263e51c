package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Reports whether a permission is granted to the app's own package; a null context, an empty
 * permission name or a missing PackageManager all yield false.
 */
public class PermissionUtil {
	/**
	 * 权限检查。
	 */
	public static boolean hasPermission(Context context, String perm) {
		if (context != null && !TextUtils.isEmpty(perm)) {
			final PackageManager pm = context.getPackageManager();
			if (pm != null) {
				return (PackageManager.PERMISSION_GRANTED == (pm.checkPermission(perm, context.getApplicationInfo().packageName)));
			}
		}
		return false;
	}
}
