/*
 * Checks that a held web package is updated by a binary patch and not by a second full download.
 * bsdiff builds a minimal BSDIFF40 patch by hand from the two packages' tar bytes, using bzip2 and
 * le. The test publishes version 1, preloads it, and waits for the LOAD_FINISH broadcast. It then
 * publishes version 2 together with a diff from base "1", clears the recorded broadcasts, and
 * preloads again. Finally it checks that the file now serves v2 and that the WORK_FINISHED steps
 * include "diff" but not "unzip".
 */
package com.netease.cloudmusic.core.webcache.res;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

/** A held web package is updated by a bsdiff patch of its tar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebResDiffUpdateTest {
    private final StubServer server = AppNetwork.start();
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The patch is made between the uncompressed tars, so each gzip package is first reduced to
     * its tar bytes.
     */
    private static byte[] gunzip(byte[] pkg) throws Exception {
        return new GZIPInputStream(new ByteArrayInputStream(pkg)).readAllBytes();
    }

    private static byte[] bzip2(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out)) {
            bz.write(data);
        }
        return out.toByteArray();
    }

    /**
     * BSDIFF40 stores its numbers as 8-byte little-endian fields; for the non-negative values
     * written here, putLong on a little-endian buffer gives exactly those bytes.
     */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** BSDIFF40 of one control entry. */
    private static byte[] bsdiff(byte[] old, byte[] neu) throws Exception {
        // The diff block holds each new byte minus the old byte at the same position, with 0 used
        // past the old end, so adding the old byte back restores the new one; for example 't'
        // (0x74) over 'o' (0x6F) gives 0x05.
        byte[] diff = new byte[neu.length];
        for (int i = 0; i < neu.length; i++) {
            diff[i] = (byte) (neu[i] - (i < old.length ? old[i] : 0));
        }
        // There is one control entry: apply the diff to all neu.length bytes, add 0 extra bytes,
        // and seek 0. The extra block is therefore an empty bzip2 stream.
        byte[] ctrl = bzip2(le(24).putLong(neu.length).putLong(0).putLong(0).array()), d = bzip2(diff), e = bzip2(new byte[0]);
        // The 32-byte header is the 8-byte magic followed by the compressed control length, the
        // compressed diff length and the new size, and the three blocks follow in that order.
        return le(32 + ctrl.length + d.length + e.length).put("BSDIFF40".getBytes()).putLong(ctrl.length)
                .putLong(d.length).putLong(neu.length).put(ctrl).put(d).put(e).array();
    }

    /**
     * Collects the recorded broadcasts with the given action from a copy of the shadow's list.
     */
    private List<Intent> sent(String action) {
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> action.equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void patchedPackageReplacesTheHeldOne() throws Exception {
        String domain = "https://liveapp.example/home", url = domain + "/js/app.js";
        byte[] v1 = "console.log('one')".getBytes(), v2 = "console.log('two, patched')".getBytes();
        byte[] pkg1 = WebResPreloadTest.packageOf("js/app.js", v1), pkg2 = WebResPreloadTest.packageOf("js/app.js", v2);
        server.store().publishWebRes("home", null, "1", pkg1, domain);
        WebResPreloadTest.startAndPreload();
        WebResPreloadTest.assertServed(url, v1);
        // Polls for up to 300 × 10 ms; idling the main looper delivers what the load work posted,
        // so LOAD_FINISH can show up in the shadow's record.
        for (int i = 0; i < 300 && sent("com.netease.cloudmuisc.core.webcache.LOAD_FINISH").isEmpty(); i++) {
            Thread.sleep(10); // until version 1 is held
            shadowOf(Looper.getMainLooper()).idle();
        }

        server.store().publishWebRes("home", null, "2", pkg2, domain);
        // The patch turns the tar of version 1 into the tar of version 2 and is published against
        // base version "1", the version the app now holds.
        server.store().publishWebResDiff("home", "1", bsdiff(gunzip(pkg1), gunzip(pkg2)));
        // Clearing the record means the steps checked below come only from this second preload.
        shadowOf(app).clearBroadcastIntents();
        WebResAgent.INSTANCE.preload();

        WebResPreloadTest.assertServed(url, v2);
        List<String> steps = sent("com.netease.cloudmusic.load.WORK_FINISHED").stream()
                .map(i -> i.getBundleExtra("transaction").getString("load_step")).collect(Collectors.toList());
        // "diff" present and "unzip" absent show that version 2 was built by patching the held
        // package, not by unpacking a fresh full download.
        assertTrue(steps.toString(), steps.contains("diff") && !steps.contains("unzip"));
    }
}
