package com.netease.nis.bugrpt.common;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.device.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps report bodies whose upload failed in the crash-log directory ("report_*.log") and sends
 * them again later (CheckTask, scheduled by CrashHandler.init after checkDelay ms).
 */
public final class CrashLogChecker {
    private static final CrashLogChecker INSTANCE = new CrashLogChecker();
    private static final String PREFIX = "report_";
    private static final int MAX_CACHED = 20;

    /** Delay set by UserStrategy.setDelayTime (ms). */
    public long delayTime = 0;
    /** Delay before the cached reports are re-sent (ms). */
    public long checkDelay = 10_000;

    public static CrashLogChecker getInstance() {
        return INSTANCE;
    }

    /** Stores one report body; false when there is no directory or the write fails. */
    public synchronized boolean cacheReport(String payload, String endpoint) {
        if (payload == null || payload.isEmpty()) return false;
        String dir = CrashHandler.getInstance().getCrashLogDir();
        if (dir == null || dir.isEmpty()) return false;
        File d = new File(dir);
        if (!d.isDirectory() && !d.mkdirs()) return false;
        File[] old = d.listFiles((f, n) -> n.startsWith(PREFIX));
        if (old != null && old.length >= MAX_CACHED) return false;
        File f = new File(d, PREFIX + System.currentTimeMillis() + "_" + System.nanoTime() + ".log");
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(payload.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            f.delete();
            return false;
        }
    }

    static String read(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[(int) f.length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        }
    }

    /** Re-sends every cached report in logDir; a report is deleted once the server took it. */
    public final class CheckTask implements Runnable {
        private final String logDir;

        public CheckTask(String logDir) {
            this.logDir = logDir;
        }

        @Override
        public void run() {
            File[] files = new File(logDir).listFiles((f, n) -> n.startsWith(PREFIX));
            if (files == null) return;
            for (File f : files) {
                try {
                    if (TimeUtils.upload(read(f), TimeUtils.UploadType2.CRASH_LOG, true)) {
                        f.delete();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
