/*
 * Gathers device hardware and storage facts for the agent by reading Linux sysfs and procfs text
 * files and by querying the camera, StatFs and ActivityManager. Every member is static and the
 * constructor is private, so the class is used only through its static methods. The one piece of
 * state that is written is the CPU count cache. Low-level readers signal failure with an empty
 * string or -1. Byte counts feed ratio methods, and those feed percent and text methods that turn
 * a negative value into "error".
 */
package com.netease.mam.agent.device.hardware;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    /**
     * Sentinel returned by the numeric getters on failure. It is also the threshold the text
     * methods compare against, so any result of 0 or more counts as valid.
     */
    private static final int ERROR = -1;
    public static final String percentSign = "%";
    public static final String cpuMaxFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/"+"cpuinfo_max_freq";
    public static final String cpuMinFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/"+"cpuinfo_min_freq";
    public static final String cpuGovernorPath = "/sys/devices/system/cpu/cpu0/cpufreq/"+"scaling_governor";
    public static final String cpuAvailableGovernorsPath = "/sys/devices/system/cpu/cpu0/cpufreq/"+"scaling_available_governors";
    public static final String mmcblk0SchedulerPath = "/sys/block/mmcblk0/queue/"+"scheduler";
    public static final String mmcblk1SchedulerPath = "/sys/block/mmcblk1/queue/"+"scheduler";
    public static final String mtdblock0SchedulerPath = "/sys/block/mtdblock0/queue/"+"scheduler";
    public static final String rmemDefaultPath = "/proc/sys/net/core/rmem_default";
    public static final String wmemDefaultPath = "/proc/sys/net/core/wmem_default";
    public static final String meminfoPath = "/proc/meminfo";
    private static final long thirtyDaysMillis = 30L * 24 * 60 * 60 * 1000;
    /**
     * Shared two-decimal formatter for the percent strings, so a ratio of 0.12345 prints as
     * "12.35" before the "%" is appended.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private static long lastUpdateTime = 0;
    public static String cachedValue1 = null;
    public static String cachedValue2 = null;
    public static String cachedValue3 = null;
    private static final String errorValue = "error";
    /**
     * Cache for getCpuCount. The -1 start value, like any count of 0, fails the "> 0" test, so the
     * directory is scanned again on the next call.
     */
    public static int cpuCount = -1;

    private DeviceInfo() {

    }

    /**
     * Strips every tab, carriage return and line feed, so "a\tb\n" becomes "ab". A null input
     * yields an empty string instead of an exception.
     */
    private static String clear(String aString) {
        if (aString != null) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(aString);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * Returns "" when the file is missing or unreadable, and callers test for that empty string.
     * Lines are joined with no separator, so a two-line file "ab" / "cd" reads as "abcd". On a
     * read error, the text gathered so far is returned.
     */
    private static String readFileText(String path) {
        File file = new File(path);
        StringBuffer sb = new StringBuffer(1024);
        if (!file.exists()) {
            return "";
        } else {
            if (file.canRead()) {
                String line = null;
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file), 1024);
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return "";
            }
        }
        return sb.toString();
    }

    /**
     * Free space is available blocks times block size, for example 1000 blocks of 4096 bytes gives
     * 4,096,000. The long-returning StatFs calls are used only above SDK 17. Any exception leaves
     * the -1 sentinel.
     */
    private static long getAvailableBytes(StatFs aStats) {
        long length = ERROR;
        try {
            long availableBlocks;
            long blockSize;
            if (Build.VERSION.SDK_INT > 17) {
                availableBlocks = aStats.getAvailableBlocksLong();
                blockSize = aStats.getBlockSizeLong();
            } else {
                availableBlocks = aStats.getAvailableBlocks();
                blockSize = aStats.getBlockSize();
            }
            length = availableBlocks * blockSize;
        } catch (Exception e) {
        }
        return length;
    }

    /**
     * Opens the default camera and builds a JSON-like string of picture sizes, then preview sizes,
     * each written as width "x" height. The camera is released in finally even if building fails.
     * A failure returns "".
     */
    private static String getCameraSizes() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<Size> sizes = parameters.getSupportedPreviewSizes();
            List<Size> pictureSizes = parameters.getSupportedPictureSizes();

            StringBuilder builder = new StringBuilder("{\"PictureSizes\":[");
            for (Size size : pictureSizes) {
                builder.append(size.width + "x" + size.height);
                builder.append(",");
            }
            // Removes the trailing comma left by the loop, so sizes 640x480 and 320x240 end as
            // "640x480,320x240".
            builder.deleteCharAt(builder.length() - 1);
            builder.append("],");

            builder.append("{\"PreviewSizes\":[");
            for (Size size : sizes) {
                builder.append(size.width + "x" + size.height);
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append("]}");
            return builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (camera != null) {
                camera.release();
            }
        }

        return "";
    }

    /**
     * Reads only the last entry of each supported-size list, and writes it height first, so a last
     * picture size of width 4000 and height 3000 gives "3000x4000".
     */
    private static String[] getCameraResolutions() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<Size> sizes = parameters.getSupportedPreviewSizes();
            List<Size> pictureSizes = parameters.getSupportedPictureSizes();
            String maxPictureSize = "";
            String maxPreviewSize = "";
            maxPictureSize = pictureSizes.get(pictureSizes.size() - 1).height
                    + "x"
                    + pictureSizes.get(pictureSizes.size() - 1).width;
            // A failure reading the preview list still keeps the picture result and reports the
            // preview as "0x0". A failure earlier than this point falls through to the pair of
            // empty strings.
            try {
                maxPreviewSize = sizes.get(sizes.size() - 1).height
                        + "x"
                        + sizes.get(sizes.size() - 1).width;
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{maxPictureSize,"0x0"};
            }
            return new String[]{maxPictureSize,maxPreviewSize};

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (camera != null) {
                // Stops the preview before release, whether the method returned normally or
                // failed.
                camera.stopPreview();
                camera.release();
            }

        }

        return new String[]{"",""};
    }


    /**
     * cpuinfo_max_freq holds kHz, so integer division by 1000 gives MHz, for example "1800000"
     * becomes "1800". Text that is not a number makes Integer.valueOf throw NumberFormatException,
     * which is not caught here.
     */
    private static String  getCpuMaxFreqMhz() {
        String cpuMaxFreq = readFileText(cpuMaxFreqPath);
        if ("".equals(cpuMaxFreq))
            return "";
        return String.valueOf(Integer.valueOf(cpuMaxFreq) / 1000);
    }

    /**
     * Same conversion as the maximum frequency, for example "300000" becomes "300".
     */
    private static String  getCpuMinFreqMhz() {
        String cpuMinFreq = readFileText(cpuMinFreqPath);
        if ("".equals(cpuMinFreq))
            return "";
        return String.valueOf(Integer.valueOf(cpuMinFreq) / 1000);
    }

    /**
     * Scans /proc/cpuinfo for a processor name, falling back to the hardware line. The text after
     * the first colon is trimmed and returned, so "model name : X" yields "X". A line with no
     * colon, a missing match or a read error yields "".
     */
    public static String getCpuModel() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    new File("/proc/cpuinfo"))), 1024);
            String nameProcessor = "model name";
            String nameHardware = "Hardware";
            String readLine = null;
            String mNameProcessor = null;
            String mNameHardware = null;
            while ((readLine = reader.readLine()) != null) {
                // The first "model name" line wins and ends the scan. Only the first "Hardware"
                // line seen before it is kept as the fallback.
                if (readLine.startsWith(nameProcessor)) {
                    mNameProcessor = readLine;
                    break;
                } else if (mNameHardware == null && readLine.startsWith(nameHardware)) {
                    mNameHardware = readLine;
                }
            }
            if (mNameProcessor != null) {
                int position = mNameProcessor.indexOf(':');
                if (position == -1)
                    return "";
                return mNameProcessor.substring(position + 1).trim();
            }
            if (mNameHardware != null) {
                int position = mNameHardware.indexOf(':');
                if (position == -1)
                    return "";
                return mNameHardware.substring(position + 1).trim();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    // CPU核数
    public static int getCpuCount() {
        // A positive cached count is returned without touching the file system.
        if (cpuCount > 0)
            return cpuCount;
        File dir = new File("/sys/devices/system/cpu/");
        File[] files;
        if (dir.exists() && dir.isDirectory()) {
            files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Counts only entries named "cpu" plus digits, so cpu0 to cpu7 give 8, while
                    // cpufreq and cpuidle are skipped.
                    return filename.matches("cpu\\d+");
                }
            });
            cpuCount = files.length;
        } else {
            // A missing directory returns 0 without caching, so later calls try again.
            return 0;
        }
        return cpuCount;
    }

    /**
     * Picks the first queue scheduler file that exists, checking mmcblk0, then mmcblk1, then
     * mtdblock0, and returns "" if none does.
     */
    private static String getSchedulerMode() {
        String path = mmcblk0SchedulerPath;
        if (!new File(mmcblk0SchedulerPath).exists()) {
            if (new File(mmcblk1SchedulerPath).exists()) {
                path = mmcblk1SchedulerPath;
            } else if (new File(mtdblock0SchedulerPath).exists()) {
                path = mtdblock0SchedulerPath;
            } else {
                return "";
            }
        }
        String selected = null;
        // The active scheduler is the bracketed word, so "noop deadline [cfq]" selects "[cfq]". If
        // several words hold "[", the last one wins.
        for (String word : readFileText(path).split(" ")) {
            if (word.contains("["))
                selected = word;
        }
        if (selected != null) {
            // Drops the first and last characters, turning "[cfq]" into "cfq".
            selected = selected.substring(1, selected.length() - 1);
            return selected;
        }
        return "";
    }

    private static String getReadAheadKb() {
        String readAheadKb = new String("");
        // Checks mmcblk0 and then mmcblk1. When both exist, the mmcblk1 value overwrites the
        // first, and neither existing yields "".
        for (int i = 0; i < 2; i++) {
            if (new File("/sys/block/mmcblk" + i).exists()) {
                readAheadKb = readFileText(new File("/sys/block/mmcblk" + i + "/queue/read_ahead_kb")
                        .getAbsolutePath());
            }
        }
        return readAheadKb;
    }

    public static long getTotalMemory() {

        long result = ERROR;

        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader(meminfoPath);
            br = new BufferedReader(fr);

            // Only the first line is used, which /proc/meminfo gives as the total, for example
            // "MemTotal: 2048000 kB".
            String memoryLine = br.readLine();
            // Keeps only digits, dots and commas, so "MemTotal: 2048000 kB" becomes "2048000".
            // That value is multiplied by 1024 to turn kB into bytes, giving 2,097,152,000.
            memoryLine = memoryLine.replaceAll("[^0-9.,]+", "");
            result = Long.parseLong(memoryLine) * 1024;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in finally, and a failed close is only logged. The method
            // still returns whatever result was set, or -1.
            if(fr != null){
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;

    }

    public static boolean isExternalStorageMounted() {
        try {
            // Any exception from the state query counts as not mounted.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception exception) {
            return false;
        }
    }

    public static long getExternalTotalBytes() {
        long totalBytes = ERROR;
        if (isExternalStorageMounted()) {
            // The path comes from the EXTERNAL_STORAGE environment variable. An unset or empty
            // value returns -1 without building a StatFs.
            String files = System.getenv("EXTERNAL_STORAGE");
            if (TextUtils.isEmpty(files)) {
                return totalBytes;
            }
            StatFs stats = new StatFs(files);
            totalBytes = getTotalBytes(stats);
        }
        return totalBytes;
    }

    public static long getExternalAvailableBytes() {
        long availableBytes = ERROR;
        // Unmounted storage or a missing path leaves -1, which makes getExternalAvailableText
        // return "error".
        if (isExternalStorageMounted()) {
            String files = System.getenv("EXTERNAL_STORAGE");
            if (TextUtils.isEmpty(files)) {
                return availableBytes;
            }
            StatFs stats = new StatFs(files);
            availableBytes = getAvailableBytes(stats);
        }
        return availableBytes;
    }

    public static long getDataAvailableBytes() {
        long availableBytes = ERROR;
        try {
            // The data partition path comes from Environment.getDataDirectory. Any failure,
            // including from the StatFs constructor, leaves -1.
            StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
            availableBytes = getAvailableBytes(stats);
        } catch (Exception exception) {
        }
        return availableBytes;
    }

    public static long getDataTotalBytes() {
        // 数据分区大小
        long totalBytes = ERROR;
        try {
            StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
            totalBytes = getTotalBytes(stats);
        } catch (Exception exception) {
        }
        return totalBytes;
    }

    public static double getDataUsageRatio() {
        long totalMemory = getDataTotalBytes();
        // A zero or failed total returns -1, so the percent method reports "error" instead of
        // dividing by zero or by the error value.
        if (totalMemory <= 0) {
            return ERROR;
        }
        // The ratio is available bytes over total, so it is the free share. For example, 25 GB
        // free of 100 GB gives 0.25. A failed available count of -1 gives a negative ratio.
        double ratio = 1.0 * getDataAvailableBytes() / totalMemory;
        return ratio;
    }

    public static String getDataUsagePercent() {
        double usageRatio = getDataUsageRatio();
        // Any negative ratio, whether from the -1 sentinel or a failed available count, becomes
        // "error". Otherwise 0.25 formats as "25.00%".
        if (usageRatio < 0) {
            return errorValue;
        }
        return decimalFormat.format(usageRatio * 100) + percentSign;
    }

    /**
     * Reads availMem from ActivityManager.MemoryInfo in bytes. A null context, a missing service
     * or an exception gives -1.
     */
    public static long getAvailableMemory(Context context) {
        if (context == null) {
            return ERROR;
        }
        long memory = ERROR;

        try {
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                return ERROR;
            }
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);
            memory = mi.availMem;
        } catch (Exception exception) {
        }
        return memory;
    }

    public static String getAvailableMemoryText(Context context) {
        if (context == null) {
            return errorValue;
        }
        long availableMemory = getAvailableMemory(context);
        // The test passes for 0 or more. Formatter.formatFileSize then renders the byte count as a
        // short size string.
        if (availableMemory > ERROR) {
            return Formatter.formatFileSize(context, availableMemory);
        }
        return errorValue;
    }

    public static double getMemoryUsageRatio(Context context) {
        if (context == null) {
            return ERROR;
        }
        long totalMemory = getTotalMemory();
        // Returning -1 here makes getMemoryUsagePercent report "error", for a zero or a failed
        // total alike.
        if (totalMemory <= 0) {
            return ERROR;
        }
        // Divides the ActivityManager free memory by the MemTotal bytes, so 1 GiB free of 4 GiB
        // gives 0.25. The two figures come from different sources.
        double ratio = 1.0 * getAvailableMemory(context) / totalMemory;
        return ratio;
    }

    public static String getMemoryUsagePercent(Context context) {
        double usageRatio = getMemoryUsageRatio(context);
        // A null context, a failed total or a failed free count all end here as "error".
        if (usageRatio < 0) {
            return errorValue;
        }
        return decimalFormat.format(usageRatio * 100) + percentSign;
    }

    public static String getExternalAvailableText(Context context) {
        if (context == null) {
            return errorValue;
        }
        long availableExternal = getExternalAvailableBytes();
        // Only a non-negative byte count is formatted. The -1 from an unmounted card or missing
        // path becomes "error".
        if (availableExternal > ERROR) {
            return Formatter.formatFileSize(context, availableExternal);
        }
        return errorValue;
    }

    public static double getExternalUsageRatio(Context context) {
        if (context == null) {
            return ERROR;
        }
        long sCardMemory = getExternalTotalBytes();
        // A zero or negative total returns -1 so the percent method reports "error" rather than
        // dividing by zero or by the error value.
        if (sCardMemory <= 0) {
            return ERROR;
        }
        // Both totals come from the same EXTERNAL_STORAGE path, so a mount change between the two
        // calls can make the available count -1 and the ratio negative.
        double ratio = 1.0 * getExternalAvailableBytes()
                / sCardMemory;
        return ratio;
    }

    public static String getExternalUsagePercent(Context context) {
        double usageRatio = getExternalUsageRatio(context);
        if (usageRatio < 0) {
            return errorValue;
        }
        return decimalFormat.format(usageRatio * 100) + percentSign;
    }

    public static String getDataAvailableText(Context context) {
        if (context == null) {
            return errorValue;
        }
        long availableInternal = getDataAvailableBytes();
        // A failed data-partition read returns -1 and is shown as "error".
        if (availableInternal > ERROR) {
            return Formatter.formatFileSize(context, availableInternal);
        }
        return errorValue;
    }

    /**
     * Total size is block count times block size, for example 2,000,000 blocks of 4096 bytes gives
     * 8,192,000,000. Despite its name, the blockCount variable holds the block size. Exceptions
     * leave -1.
     */
    private static long getTotalBytes(StatFs stats) {
        long bytes = ERROR;
        try {
            long totalBlocks;
            long blockCount;
            if (Build.VERSION.SDK_INT > 17) {
                totalBlocks = stats.getBlockCountLong();
                blockCount = stats.getBlockSizeLong();
            } else {
                totalBlocks = stats.getBlockCount();
                blockCount = stats.getBlockSize();
            }
            bytes = totalBlocks * blockCount;
        } catch (Exception exception) {
        }
        return bytes;
    }
}
