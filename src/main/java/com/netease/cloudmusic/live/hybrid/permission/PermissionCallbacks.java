/*
 * Callback contract that receives the outcomes of a permission request as lists of permission
 * names. The nested helper fills in a default onCancel for handleNeverAskAgain before delegating
 * to an instance.
 */
package com.netease.cloudmusic.live.hybrid.permission;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface PermissionCallbacks {

    void handleCancel();

    void handleDenied(List<String> deniedList);

    void handleGranted(List<String> grantedList, Function1<? super Boolean, Unit> fallback);

    void handleNeverAskAgain(List<String> deniedForever, Function0<Unit> onCancel);

    void handleRationale(permissions.dispatcher.PermissionRequest permissionRequest, List<String> deniedList);

    final class PermissionCallbacksDefaults {

        /**
         * Bit value 2 in mask replaces onCancel with null: mask 2 passes null, while mask 0 or 1
         * keeps the given onCancel. A non-null marker throws before anything is delegated.
         */
        public static void handleNeverAskAgain(PermissionCallbacks permissionCallbacks, List list, Function0 onCancel, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleNeverAskAgain");
            }
            if ((mask & 2) != 0) {
                onCancel = null;
            }
            permissionCallbacks.handleNeverAskAgain(list, onCancel);
        }
    }
}
