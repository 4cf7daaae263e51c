/*
 * Gathers the device facts that identify a device for compatibility settings: build properties
 * copied at construction, an optional UVC vendor/product pair picked through the Context, and an
 * emulator flag. getInstance caches one shared instance once it gets a non-null Context.
 * getCompatDeviceId (and toString) joins manufacturer, board, model and the UVC id with '#'.
 * setEmulator rewrites manufacturer and board, so all emulators produce an id of the same shape.
 * The CPU name is read from /proc/cpuinfo when first asked for and kept once found.
 */
package com.netease.lava.nertc.compat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.compat.usb.CompatUVCDevices;
import com.netease.lava.nertc.compat.usb.UvcDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CompatDeviceInfo {
    /**
     * Assigned only inside getInstance, under the class lock, and only when a non-null Context was
     * passed.
     */
    private static volatile CompatDeviceInfo compatDeviceInfo;

    private boolean isEmulator;
    private String cpuName;

    private String manufacturer, board;
    private final String model, hardware, abi;
    private String uvcVid, uvcPid;

    private CompatDeviceInfo(Context context) {
        this.manufacturer = Build.MANUFACTURER;
        this.board = Build.BOARD;
        this.model = Build.MODEL;
        this.hardware = Build.HARDWARE;
        this.abi = Build.CPU_ABI;
        // Without a Context the UVC ids stay null and isEmulator stays false, so getUvcId returns
        // null and the device id has only three parts.
        if (context == null) {
            return;
        }
        UvcDevice defaultUvcDevice = CompatUVCDevices.pickOne(context);
        this.uvcVid = defaultUvcDevice != null ? defaultUvcDevice.getVid() : "";
        this.uvcPid = defaultUvcDevice != null ? defaultUvcDevice.getPid() : "";
        setEmulator(DeviceUtils.checkIsRunningInEmulator(context));
    }

    public static CompatDeviceInfo getInstance(Context context) {
        synchronized (CompatDeviceInfo.class) {
            if (compatDeviceInfo == null) {
                // This instance is not cached, so a later call with a Context still builds the
                // shared one; once an instance is cached, the Context argument is ignored.
                if (context == null) {
                    // firstly called without passing Context, then get the unexpected result
                    return new CompatDeviceInfo(null);
                }
                compatDeviceInfo = new CompatDeviceInfo(context);
            }
            return compatDeviceInfo;
        }
    }

    public String getAbi() {
        return abi;
    }

    public String getBoard() {
        return board;
    }

    /**
     * Example: manufacturer "maker", board "brd", model "m1" and UVC id "0c45:6366" give
     * "maker#brd#m1#0c45:6366"; with no UVC id the result stops at "maker#brd#m1".
     */
    public String getCompatDeviceId() {
        StringBuilder deviceSb = new StringBuilder();
        deviceSb.append(getManufacturer()).append("#")
                .append(getBoard()).append("#")
                .append(getModel());
        String uvcId = getUvcId();
        if (!StringUtils.isEmpty(uvcId)) {
            deviceSb.append("#").append(uvcId);
        }
        return deviceSb.toString();
    }

    /**
     * Returns the trimmed text after the first colon on the first line that contains "Hardware",
     * so "Hardware\t: foo" yields "foo". A non-empty result is cached and later calls skip the
     * file; if no line matches or reading fails, the cached value (null until a hit) is returned.
     */
    public String getCpuName() {
        if (!TextUtils.isEmpty(cpuName)) {
            return cpuName;
        }
        FileReader fr;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware") && text.split(":")[1] != null) {
                    return cpuName = text.split(":")[1].trim();
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getUvcId() {
        // Both halves must be non-empty; otherwise the result is null, which getCompatDeviceId
        // treats as having no UVC suffix.
        if (!TextUtils.isEmpty(uvcVid) && !TextUtils.isEmpty(uvcPid)) {
            return uvcVid + ":" + uvcPid;
        }
        return null;
    }

    public String getUvcPid() {
        return uvcPid;
    }

    public String getUvcVid() {
        return uvcVid;
    }

    public boolean isEmulator() {
        return isEmulator;
    }

    public boolean isHardWareVendorMediaTek() {
        // matches() must fit the whole string: "mt6765" and a bare "mt" pass, "mt6765a" does not.
        return hardware != null && hardware.matches("mt[0-9]*");
    }

    public boolean isHardWareVendorQualcomm() {
        // Only the exact string "qcom" matches.
        return hardware != null && hardware.matches("qcom");
    }

    public boolean isHardWareVendorSprd() {
        return hardware != null && hardware.matches("sp[0-9]*");
    }

    /**
     * After true, getCompatDeviceId yields "Emulator#<abi>#<model>" plus any UVC suffix; a later
     * false leaves the rewritten manufacturer and board as they are.
     */
    public void setEmulator(boolean emulator) {
        isEmulator = emulator;
        if (emulator) {
            manufacturer = "Emulator";
            board = abi;
        }
    }

    @Override
    public String toString() {
        return getCompatDeviceId();
    }
}
