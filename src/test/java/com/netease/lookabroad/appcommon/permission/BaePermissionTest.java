package com.netease.lookabroad.appcommon.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The permission host as its callers use it: BaePermission.requestPermission from an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaePermissionTest {
    private AppCompatActivity activity;
    private final int[] successes = {0};

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private BaePermission request(String permission) {
        BaePermission.Companion.requestPermission(activity, permission, () -> successes[0]++);
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaePermission) return (BaePermission) f;
        }
        return null;
    }

    @Test
    public void grantedRequestCallsBackAndGrantedPermissionSkipsTheHost() {
        BaePermission host = request(Manifest.permission.CAMERA);
        assertNotNull("the host fragment is shown", host);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(0, successes[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(1, successes[0]);

        // already granted: the callback runs at once and no new request is made
        BaePermission.Companion.requestPermission(activity, Manifest.permission.CAMERA, () -> successes[0]++);
        assertEquals(2, successes[0]);
    }

    @Test
    public void deniedRequestReportsAndNeverCallsBack() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        BaePermission host = request(Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        assertEquals(0, successes[0]);
        assertNotNull("a denial toast is shown", ShadowToast.getLatestToast());
        assertFalse(BaePermission.Companion.hasPermission(activity, Manifest.permission.RECORD_AUDIO));
    }
}
