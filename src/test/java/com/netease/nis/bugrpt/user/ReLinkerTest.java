package com.netease.nis.bugrpt.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** ReLinker's fallback: a library System.loadLibrary cannot find is unpacked from the apk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReLinkerTest {

    @Test
    public void libraryIsUnpackedFromTheApkForTheDevicesAbi() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File apk = new File(app.getCacheDir(), "app.apk");
        byte[] library = {0x7f, 'E', 'L', 'F', 1, 2};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/libdemo.so"));
            zip.write(library);
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        // a copy left from an apk a minute older is unpacked again
        File unpacked = new File(app.getDir("lib", Context.MODE_PRIVATE), "libdemo.so");
        Files.write(unpacked.toPath(), new byte[] {0x7f, 'E', 'L', 'F', 9});
        unpacked.setLastModified(apk.lastModified() - 60_000);

        // not a real library: unpacked, then its load fails and is only logged
        ReLinker.loadLibrary(app, "demo");
        assertArrayEquals(library, Files.readAllBytes(unpacked.toPath()));

        // an apk without the library leaves it unloaded and nothing unpacked
        ReLinker.loadLibrary(app, "absent");
        assertFalse(new File(unpacked.getParentFile(), "libabsent.so").exists());
    }
}
