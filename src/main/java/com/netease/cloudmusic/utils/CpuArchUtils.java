/*
 * Reports the processor architecture in two ways: by reading the ELF header of the system libc.so,
 * and by matching the Build CPU_ABI and CPU_ABI2 strings. isX86Arch combines both and flags a libc
 * built for x86 when neither ABI string says x86. getCpuArch keeps its finding in a static field
 * under the class lock, and each call reads the file again. When the file can't be read or its
 * type is unrecognised, it returns what an earlier call found, or Unknown.
 */
package com.netease.cloudmusic.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class CpuArchUtils {
    public enum CpuArch {
        Unknown,
        ARM,
        X86,
        MIPS,
        ARM64,
    }

    private static CpuArch arch = CpuArch.Unknown;

    /**
     * get cpu arch.
     */
    public static synchronized CpuArch getCpuArch() {
        // Twenty bytes cover the header up to e_machine at offsets 18 and 19; a shorter file makes
        // readFully throw EOFException, which is caught as an IOException.
        byte[] u = new byte[20];
        File libc = new File(Environment.getRootDirectory(), "lib/libc.so");
        if (libc.canRead()) {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(libc, "r");
                randomAccessFile.readFully(u);
                // The two bytes are combined low byte first: 0x28 at offset 18 and 0x00 at offset
                // 19 give 0x0028, which maps to ARM.
                int type = (u[19] << 8) | u[18];
                switch (type) { // ELF header e_machine
                    case 0x0003:
                        arch = CpuArch.X86;
                        break;
                    case 0x0008:
                        arch = CpuArch.MIPS;
                        break;
                    case 0x0028:
                        arch = CpuArch.ARM;
                        break;
                    case 0x00B7:
                        arch = CpuArch.ARM64;
                        break;
                    default:
                        // An unmatched type leaves arch as it was rather than resetting it to
                        // Unknown.
                        Log.e("NativeBitmapFactory", "libc.so is unknown arch: " + Integer.toHexString(type));
                        break;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return arch;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    //使用反射来读取Build.CPU_ABI2字段
    @SuppressLint("TryCatchExceptionError")
    public static String getCpuAbi2() {
        try {
            // The static field is read with a null receiver; any exception, such as the field not
            // existing, yields null, as does a value that isn't a String.
            Object object = Build.class.getDeclaredField("CPU_ABI2").get(null);
            if (!(object instanceof String)) {
                return null;
            }
            return (String) object;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @return If libc arch is x86 while the cpu abi is not x86
     */
    public static boolean isX86Arch() {
        // Every call rereads libc.so through getCpuArch.
        final CpuArch cpuArch = getCpuArch();
        return !isX86() && CpuArch.X86.equals(cpuArch);
    }

    @SuppressLint("IllegalNamingError")
    private static final String[] suPaths = {
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/bin/.ext/su",
            "/system/bin/failsafe/su",
            "/system/sd/xbin/su",
            "/system/usr/we-need-root/su",
            "/sbin/su",
            "/su/bin/su"
    };

    /**
     * @return If cpu abi is x86.
     */
    public static boolean isX86() {
        return isCpuAbi("x86");
    }

    /**
     * Matches CPU_ABI first, then CPU_ABI2, ignoring case; a null or empty ABI string never
     * matches.
     */
    public static boolean isCpuAbi(String cpuAbi) {
        String cpuAbi1 = getCpuAbi();
        if (!TextUtils.isEmpty(cpuAbi1) && cpuAbi1.equalsIgnoreCase(cpuAbi)) {
            return true;
        }
        String cpuAbi2 = getCpuAbi2();
        if (!TextUtils.isEmpty(cpuAbi2) && cpuAbi2.equalsIgnoreCase(cpuAbi)) {
            return true;
        }
        return false;
    }
}
