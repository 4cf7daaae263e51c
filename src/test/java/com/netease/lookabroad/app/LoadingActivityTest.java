/*
 * Exercises LoadingActivity as started from the manifest's launcher intent and checks where it
 * sends the user next. launch builds the activity through setup and drains the main looper. next
 * reads the following start from the activity's shadow, or else from the application's. The tests
 * cover a first open, a stored session with a deep link, and the storage-permission dialog
 * granted, declined or dismissed with back. A last test covers a relaunch when the activity is not
 * its task's root.
 */
package com.netease.lookabroad.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;
import com.netease.cloudmusic.utils.PreferenceUtils;
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.profile.Session2;
import com.netease.lookabroad.main.MainActivity;
import com.netease.lookabroad.user.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher gate: privacy, storage permission, then home or login. */
@RunWith(RobolectricTestRunner.class)
// the start command's graphics mode: a sandbox of its own, so the process-wide state the start sets
// (app mode, config registry, services) stays out of the other tests' sandbox
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingActivityTest {
    /**
     * Order matters: the recorded permission request is compared element by element with this
     * array.
     */
    private static final String[] STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static Intent launcher() {
        Application app = ApplicationProvider.getApplicationContext();
        // The intent the manifest declares for the launcher, so each test starts the activity
        // through the same entry the app's icon uses.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static LoadingActivity launch(Intent intent) {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup before the test inspects it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        }
        // null means no activity was started through either context.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstOpenAcceptsPrivacyAndWithoutSessionGoesToLogin() {
        LoadingActivity activity = launch(launcher());
        assertTrue(PreferenceUtils.getDefault().getBoolean("CHECK_PRIVACY_KEY", false));
        // With no stored profile or cookie there is no session, so the gate's target is
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertFalse(BaeSettingsPreference.INSTANCE.getValue("firstOpenApp", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedSessionGoesHomeWithTheExternalLink() {
        // Here a session is a profile with a user id plus a MUSIC_U cookie in the network cookie
        // store; both are set before launch.
        Profile profile = new Profile();
        profile.setUserId("42");
        Session2.INSTANCE.updateProfile(profile);
        AbsCookieStore cookies = (AbsCookieStore) NetworkFacade.getInstance().getCookieStore();
        cookies.saveCookie(cookies.buildCookie("MUSIC_U", "session"));
        try {
            // The deep link is passed in the EXTERNAL_URI_REQUEST extra and must arrive unchanged
            // on the MainActivity intent.
            Uri link = Uri.parse("mimolive://nml/home/profile");
            LoadingActivity activity = launch(launcher().putExtra("EXTERNAL_URI_REQUEST", link));
            Intent home = shadowOf(activity).getNextStartedActivity();
            if (home == null) {
                home = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(link, home.getParcelableExtra("EXTERNAL_URI_REQUEST"));
        } finally {
            // Runs whether or not the assertions pass, so the MUSIC_U cookie saved above is always
            // removed.
            cookies.removeAllCookie();
        }
    }

    @Test
    public void storagePermissionAskedThenGranted() {
        // Setting the flag makes the gate show the storage-permission dialog, which the launch
        // otherwise goes without.
        PermissionUtils.setPermissionRequestNeeded(true);
        LoadingActivity activity = launch(launcher());
        // While the dialog waits for an answer, the gate stays open.
        assertFalse(activity.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cancel and OK read in the app's colour, not the light theme's near-white primary
        int brand = activity.getColor(com.netease.lookabroad.R.color.BrandColor);
        assertEquals(brand, dialog.getActionButton("negative").getCurrentTextColor());
        assertEquals(brand, dialog.getActionButton("positive").getCurrentTextColor());
        dialog.getActionButton("positive").performClick();
        // Clicking OK leads to a real permission request. Its code and names are read back from
        // the shadow and answered with two grants, one for each permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertFalse(PermissionUtils.isPermissionRequestNeeded());
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void storagePermissionDeclinedStillLoads() {
        PermissionUtils.setPermissionRequestNeeded(true);
        LoadingActivity activity = launch(launcher());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton("negative").performClick();
        ShadowLooper.idleMainLooper();
        // Cancel skips the system request entirely. Even so, the flag is cleared and the flow
        // continues to login, just as after a grant.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(PermissionUtils.isPermissionRequestNeeded());
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void backKeyKeepsTheStoragePermissionDialogUntilAButtonIsChosen() {
        PermissionUtils.setPermissionRequestNeeded(true);
        LoadingActivity activity = launch(launcher());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog ignores back; only one of its buttons moves the flow on.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.getActionButton("negative").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void launcherRelaunchOnTopOfItsTaskJustCloses() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launcher());
        // The task-root flag must be set before setup, so that the check made during setup already
        // sees the activity as not the root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertTrue(controller.get().isFinishing());
        assertNull(next(controller.get()));
        // The relaunch does not use up the first open: firstOpenApp still reads its default, true.
        assertTrue(BaeSettingsPreference.INSTANCE.getValue("firstOpenApp", true));
    }
}
