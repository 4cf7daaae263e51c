/*
 * Exercises PermissionDialogFragment.requestPermission on a Robolectric AppCompatActivity. A
 * missing permission adds a host fragment, which may show a rationale dialog, then makes the
 * system request. A denial with no rationale offers an app-settings dialog. After each action the
 * main looper is drained, so posted fragment and dialog work runs before any assert. granted
 * counts runs of the grant callback, so 1 means the caller was told exactly once.
 */
package com.netease.cloudmusic.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDialogTest {

    private AppCompatActivity activity;
    private int granted;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
        // The commonui module's generated DataBinderMapperImpl is added by reflection to
        // DataBindingUtil's static merged mapper. This lets that module's binding layouts inflate.
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper((DataBinderMapper) new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private void request(String permission) {
        // The request runs, then the main looper is drained, so the fragment transaction and any
        // dialog are live before the test inspects them.
        PermissionDialogFragment.Companion.requestPermission(activity, permission, () -> granted++);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hostShown() {
        // This is true while any PermissionDialogFragment is attached, that is, while a request is
        // still pending.
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PermissionDialogFragment);
    }

    /** Answers the system permission request the host made, as the user would. */
    private void answer(boolean grant, String... asked) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // Every requested permission gets the same outcome, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // asked must match the requested permissions in order. For storage that is READ, then
        // WRITE.
        assertEquals(java.util.Arrays.asList(asked), java.util.Arrays.asList(request.requestedPermissions));
        if (grant) {
            // The shadow application is also granted the permissions, so later permission checks
            // agree with the reported result.
            shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(asked);
        }
        // The result goes back through the activity with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void grantedPermissionRunsTheCallbackWithoutAnyDialog() {
        // Already granted: the callback runs at once and no host fragment is added.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA);
        assertEquals(1, granted);
        assertFalse(hostShown());
    }

    @Test
    public void cameraAndRecordAreAskedTogetherAndTheGrantReachesTheCaller() {
        // CAMERA_AND_RECORD produces one system request for CAMERA and RECORD_AUDIO together.
        request("CAMERA_AND_RECORD");
        assertTrue(hostShown());
        answer(true, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(1, granted);
        assertFalse(hostShown());
    }

    @Test
    public void storageIsAskedForReadAndWrite() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A request for write storage alone asks for both read and write.
        answer(true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(1, granted);
    }

    @Test
    public void refusalForGoodOffersTheSettingsDialog() {
        request(Manifest.permission.RECORD_AUDIO);
        // Denied with no rationale flag set, which leads to the settings dialog rather than a
        // toast.
        answer(false, Manifest.permission.RECORD_AUDIO);
        assertEquals(0, granted);
        MaterialDialog settings = latestDialog();
        assertTrue(settings.isShowing());
        // The positive button is expected to start the app-details settings screen for this
        // package and to remove the host fragment.
        settings.getActionButton("positive").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertFalse(hostShown());
    }

    @Test
    public void rationaleComesFirstAndItsDeclineEndsWithTheDeniedToast() {
        // With the rationale flag on, the rationale dialog appears before any system request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        request(Manifest.permission.CAMERA);
        // The rationale dialog is up, the system request is not made yet.
        MaterialDialog rationale = latestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        rationale.getActionButton("negative").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is permission_denied_tip formatted with the camera permission's display name.
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_denied_tip, activity.getString(R.string.permission_camera)),
                toast.getText().toString());
        assertFalse(hostShown());
        assertEquals(0, granted);
    }

    @Test
    public void rationaleAcceptedGoesOnToTheSystemRequest() {
        // Both calendar permissions are flagged. The request for READ_CALENDAR asks for
        // WRITE_CALENDAR first and then READ_CALENDAR, as answer checks below.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true);
        request(Manifest.permission.READ_CALENDAR);
        latestDialog().getActionButton("positive").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(true, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        assertEquals(1, granted);
    }
}
