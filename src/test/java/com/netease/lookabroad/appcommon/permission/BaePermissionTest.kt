/*
 * Starts the main screen, lets its queued work run and finds the permission host fragment, tagged
 * with its class name. The last permission request must be for fine and then coarse location. Both
 * permissions are then marked as ones the system may ask for again, and the request is answered
 * with two denials. The latest toast must then be the denied hint filled with the location name,
 * and the host fragment must be detached.
 */
package com.netease.lookabroad.appcommon.permission

import android.Manifest
import android.content.pm.PackageManager
import com.netease.lookabroad.R
import com.netease.lookabroad.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The main screen's location request through the app's permission host: it asks the system for
 * both location permissions; a refusal the system may ask again says so in a toast and closes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaePermissionTest {

    @Test
    fun mainScreenAsksForLocationAndARefusalSaysSo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.findFragmentByTag(BaePermission::class.java.name)!!
        val asked = shadowOf(main).lastRequestedPermission
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(location.toList(), asked.requestedPermissions.toList())

        // With the rationale flag true, the refusal counts as one that can be asked again rather
        // than a permanent one.
        location.forEach { shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(2) { PackageManager.PERMISSION_DENIED })
        ShadowLooper.idleMainLooper()

        assertEquals(main.getString(R.string.permission_permissionDeniedHint, main.getString(R.string.permission_permissionLocation)),
            ShadowToast.getTextOfLatestToast())
        assertFalse(host.isAdded)
    }
}
