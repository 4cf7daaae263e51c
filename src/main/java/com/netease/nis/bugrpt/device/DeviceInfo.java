/*
 * Collects device, OS, network, storage, memory, CPU and screen facts for crash reports. Instance
 * getters cache identifiers (OS version, model, IMEI, android id, MAC) in fields that start as ""
 * and are looked up again whenever they are still null or empty. getHashedDeviceId joins four of
 * those values and hashes them. The static buildCrashInfo builds the report JSONObject from
 * timestamps, file hash, ids, every Build field (read by reflection, with a native fallback),
 * storage and RAM sizes in MB, a CPU usage sample, a root flag, resolution and orientation. Almost
 * every step catches its own exceptions, so values fall back to "", -1, -2 or a missing key
 * instead of throwing.
 */
package com.netease.nis.bugrpt.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.nis.bugrpt.NativeCrashHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds no locks, so one instance should not be shared across threads. A failed lookup stores "",
 * which makes the next call try again rather than keeping the failure.
 */
public final class DeviceInfo {
  private String osVersion;
  private String uniqueId;
  private String imei;
  private String androidId;
  private String macAddress;
  private String model;
  /**
   * An android id equal to this value, compared after lowercasing, is treated as absent by
   * getHashedDeviceId and getAndroidIdOrOpenUdid.
   */
  public static final String FAKE_ANDROID_ID = "9774d56d682e549c";
  /**
   * getMacAddress lowercases the address first, then replaces a match with this value by "".
   */
  public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

  public DeviceInfo() {
    this.osVersion = "";
    this.uniqueId = "";
    this.imei = "";
    this.androidId = "";
    this.macAddress = "";
    this.model = "";
  }

  /**
   * Returns the cached Build.VERSION.RELEASE and reads it again only while the cache is null or
   * "".
   */
  public final String getOsVersion() {
    if (this.osVersion == null || this.osVersion.equals("")) {
      try {
        this.osVersion = Build.VERSION.RELEASE;
      } catch (Exception e) {
        this.osVersion = "";
      }
    }
    return this.osVersion;
  }

  /**
   * Joins IMEI, android id, MAC and model in that order with no separators, turning each null into
   * "". For example, with only the model "Pixel" known, the hash input is "Pixel". The result is
   * cached. An exception stores "", so the whole computation runs again on the next call.
   */
  public final String getHashedDeviceId(Context ctx) {
    if ((this.uniqueId == null) || (this.uniqueId.equals(""))) {
      try {
        String dangerousId = getImei(ctx);
        if (dangerousId == null) {
          dangerousId = "";
        }
        String aId = getAndroidIdCached(ctx);
        if (aId != null) {
          if (aId.toLowerCase().equals(FAKE_ANDROID_ID)) {
            aId = "";
          }
        } else {
          aId = "";
        }
        String mId = getMacAddress(ctx);
        if (mId == null) mId = "";
        String model = getModel();
        if (model == null) model = "";
        this.uniqueId = sha1Hex(dangerousId + aId + mId + model);
      } catch (Exception e) {
        this.uniqueId = "";
      }
    }
    return this.uniqueId;
  }

  /**
   * "SHA" selects SHA-1 in MessageDigest. BigInteger with signum 1 keeps the value positive, and
   * toString(16) drops leading zeros, so a digest starting with byte 0x0a yields text starting
   * with "a" and fewer than 40 characters. If hashing throws, the unhashed input is returned.
   */
  private static String sha1Hex(String content) {
    try {
      MessageDigest md = MessageDigest.getInstance("SHA");
      byte[] messageDigest = md.digest(content.getBytes("UTF-8"));
      BigInteger number = new BigInteger(1, messageDigest);
      return number.toString(16);
    } catch (Exception e) {
      return content;
    }
  }

  public final String getModel() {
    if ((this.model == null) || (this.model.equals(""))) {
      try {
        this.model = Build.MODEL;
      } catch (Exception e) {
        this.model = "";
      }
    }
    return this.model;
  }

  /**
   * Reads Settings.Secure "android_id" through the content resolver. A null result is stored, and
   * because null counts as not cached, it is fetched again next time.
   */
  public final String getAndroidIdCached(Context context) {
    if ((this.androidId == null) || (this.androidId.equals(""))) {
      try {
        this.androidId =
          android.provider.Settings.Secure.getString(
          context.getContentResolver(), "android_id");
      } catch (Exception e) {
        this.androidId = "";
      }
    }
    return this.androidId;
  }

  // falls back to the stored OpenUdid when the android id is missing or the known fake one
  private String getAndroidIdOrOpenUdid(Context ctx) {
    String id = getAndroidIdCached(ctx);
    // Lowercasing lets an uppercase form of the fake id also fall through to the stored OpenUdid.
    if (id == null || id.equals("") || id.toLowerCase().equals(FAKE_ANDROID_ID)) {
      return getOpenUdid(ctx);
    }
    return id;
  }

  /**
   * Asks TelephonyManager for the device id. Any exception, such as a missing permission or no
   * telephony service, caches "", which is retried on the next call.
   */
  public final String getImei(Context context) {
    if ((this.imei == null) || (this.imei.equals(""))) {
      try {
        TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        this.imei = tm.getDeviceId();
        // Masked ids, meaning those containing '*' or made only of zeros, are discarded.
        if (!isValidId(this.imei)) {
          this.imei = "";
        }
      } catch (Exception e) {
        this.imei = "";
      }
    }
    return this.imei;
  }

  /**
   * Expects a String[]. Any other object fails the cast, the exception is swallowed, and the
   * result is "". For example, {"arm64-v8a","armeabi"} becomes "arm64-v8a,armeabi", and a null
   * element is appended as "null".
   */
  private static String joinStrings(Object obj) {
    StringBuffer sb = new StringBuffer("");
    try {
      String strs[] = (String[]) obj;
      int i = 0;
      for (String s : strs) {
        i++;
        sb.append(s);
        if (i != strs.length) {
          sb.append(',');
        }
      }
    } catch (Exception e) {
    }
    return sb.toString();
  }

  /**
   * Returns false for an empty string, which is why isValidId checks for emptiness on its own.
   */
  private static boolean isAllZeros(String s) {
    if (TextUtils.isEmpty(s)) {
      return false;
    }
    int size = s.length();
    for (int i = 0; i < size; i++) {
      if (s.charAt(i) != '0') {
        return false;
      }
    }
    return true;
  }

  // an empty id is accepted as it is
  private static boolean isValidId(String s) {
    // Examples: "" is valid, "3512" is valid, "000000" is invalid and "35**12" is invalid.
    return TextUtils.isEmpty(s) ||
           !((s.contains("*")) ||
             (isAllZeros(s)));
  }

  public static String getManufacturer() {
    String m = "";
    try {
      m = Build.MANUFACTURER;
    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Scans build.prop for the first line whose key is ro.product.cpu.abilist or ro.product.cpu.abi;
   * whichever appears first wins. It returns "" when the file is missing, no key matches or
   * reading fails.
   */
  private static String readCpuAbi() {
    if (!CrashUtils.fileExists("/system/build.prop")) {
      return "";
    }
    BufferedReader reader = null;
    FileReader fileReader = null;
    String abi = "";
    try {
      fileReader = new FileReader("/system/build.prop");
      reader = new BufferedReader(fileReader, 2048);
      String temp = null;
      while (((temp = reader.readLine()) != null)) {
        // The split limit of 2 keeps any '=' inside the value.
        String parts[] = temp.split("=", 2);
        if (parts.length == 2) {
          if (parts[0].equals("ro.product.cpu.abilist")) {
            abi = parts[1];
            break;
          } else if (parts[0].equals("ro.product.cpu.abi")) {
            abi = parts[1];
            break;
          }
        }
      }
      // may be like: arm64-v8a,armeabi-v7a,armeabi
      if ((abi != null)) {
        // Keeps only the first, primary ABI; "arm64-v8a,armeabi-v7a" yields "arm64-v8a".
        String parts[] = abi.split(",");
        abi = parts[0];
      }
    } catch (Exception e) {
      e.getMessage();
      abi = "";
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Exception e) {
      }
      try {
        if (fileReader != null) {
          fileReader.close();
        }
      } catch (Exception e) {
      }
    }
    return abi;
  }

  /**
   * Returns "" if reading Build.SERIAL throws.
   */
  private static String getSerial() {
    String serial = "";
    try {
      serial = Build.SERIAL;
    } catch (Exception e) {
    }
    return serial;
  }

  /**
   * Returns "" if reading Build.FINGERPRINT throws.
   */
  private static String getFingerprint() {
    String fp = "";
    try {
      fp = Build.FINGERPRINT;
    } catch (Exception e) {
    }
    return fp;
  }

  // returns true once the jni fallback had to be used for a build field
  private static boolean putBuildFields(JSONObject info, Context ctx) {
    // Records whether the native collector was called, which also becomes the return value.
    boolean hasJniBuild = false;
    Field[] fields;
    try {
      // If this put or the reflection call throws, the method returns false before any Build field
      // is added.
      info.put("OSVERSION", Build.VERSION.RELEASE);
      fields =
        android.os.Build.class.getDeclaredFields();
      if (fields == null) {
        return false;
      }
    } catch (Exception ex) {
      return false;
    }
    String jniBpInfo = null;
    try {
      for (Field field : fields) {
        // setAccessible lets private static fields of Build be read. Any exception inside this
        // loop ends it, skips CPU_ABI, and returns the current flag.
        field.setAccessible(true);
        String name = field.getName();
        // String.valueOf turns a null field into the text "null", which is why the check below
        // compares against that text.
        String value = String.valueOf(field.get(null));
        if (name.equalsIgnoreCase("SUPPORTED_32_BIT_ABIS") ||
          name.equalsIgnoreCase("SUPPORTED_64_BIT_ABIS") ||
          name.equalsIgnoreCase("SUPPORTED_ABIS")) {
          // ABI arrays are joined with commas instead of using the array's default toString.
          value = joinStrings(field.get(null));
        } else if (value != null &&
          (name.equalsIgnoreCase("MODEL")) &&
          (value.length() > 32)) {
          // A MODEL longer than 32 characters is cut to its first 31.
          value = value.substring(0, 31);
        }
        if ((value != null) &&
          !(value.equalsIgnoreCase("null"))) {
          info.put(name, value);
          continue;
        }
        // use jni to collect build field
        if (!hasJniBuild) {
          // just try once
          try {
            // The native collector runs at most once per call. Its JSON string is reused for every
            // later field whose Java value was null. If it throws, the method returns true at
            // once, and the remaining fields and CPU_ABI are skipped.
            jniBpInfo =
              NativeCrashHandler.collectJniDeviceInfo(ctx, null);
            hasJniBuild = true;
          } catch (Exception e) {
            return true;
          }
        }
        // Only names present in the native JSON are added; other null fields are left out of the
        // report.
        if ((jniBpInfo != null) && (jniBpInfo.length() > 0)) {
          JSONObject json = new JSONObject(jniBpInfo);
          if (json.has(name)) {
            info.put(name, json.getString(name));
          }
        }
      }
      // CPU_ABI comes from build.prop when found, otherwise from Build.CPU_ABI. CPU_ABI2 is
      // overwritten with "" after the loop, even when reflection stored a value for it.
      String abi = readCpuAbi();
      info.put("CPU_ABI", (abi == "" ?
                Build.CPU_ABI : abi));
      info.put("CPU_ABI2", "");
    } catch (Exception ex) {
      return hasJniBuild;
    }
    return hasJniBuild;
  }

  /**
   * Returns "Tablet" or "phone", deciding through isTablet.
   */
  private static String getDeviceType(Context ctx) {
    if (isTablet(ctx)) {
      return "Tablet";
    }
    return "phone";
  }

  /**
   * The large or xlarge screen-size bucket counts as a tablet. Any exception returns false.
   */
  public static boolean isTablet(Context ctx) {
    try {
      return ((ctx.getResources().getConfiguration().screenLayout &
            Configuration.SCREENLAYOUT_SIZE_MASK) >=
          Configuration.SCREENLAYOUT_SIZE_LARGE);
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Keeps one random UUID in the private preferences file "OpenUdid" under the key of the same
   * name. The first call creates and commits it; later calls return the stored value. An exception
   * before the value is set returns "".
   */
  public static String getOpenUdid(Context context) {
    String udid = "";
    try {
      SharedPreferences sharedPrefs = context.getSharedPreferences(
                        "OpenUdid", Context.MODE_PRIVATE);
      udid = sharedPrefs.getString("OpenUdid", "");
      if (!udid.equals("")) {
        return udid;
      }
      String newUdid = UUID.randomUUID().toString();
      SharedPreferences.Editor edit = sharedPrefs.edit();
      edit.putString("OpenUdid", newUdid);
      edit.commit();
      udid = newUdid;
    } catch (Exception e) {
    }
    return udid;
  }

  /**
   * On API 23 and later the MAC is read from the network interface of the local IPv4 address;
   * earlier versions read it from WifiManager. The result is cached, and a null, default or failed
   * lookup stores "".
   */
  public final String getMacAddress(Context ctx) {
    if (macAddress == null || macAddress.equals("")) {
      try {
        if (Build.VERSION.SDK_INT >= 23) {
          macAddress = getMacFromInterface();
        } else {
          WifiManager wimanager =
            (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
          macAddress = wimanager.getConnectionInfo().getMacAddress();
        }
        if (macAddress != null) {
          macAddress = macAddress.toLowerCase();
          if (TextUtils.equals(macAddress, DEFAULT_MAC_ADDRESS)) {
            macAddress = "";
          }
        } else {
          macAddress = "";
        }
      } catch (Exception ex) {
        macAddress = "";
      }
    }

    return macAddress;
  }

  /**
   * Returns the first address that is neither loopback nor contains ':', which rules out IPv6 text
   * forms. It returns null if no such address exists or the interfaces cannot be listed.
   */
  private static InetAddress getLocalInetAddress() {
    try {
      InetAddress localAddr = null;
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
           en.hasMoreElements();) {
        NetworkInterface nif = en.nextElement();
        for (Enumeration<InetAddress> entry = nif.getInetAddresses();
             entry.hasMoreElements();) {
          localAddr = entry.nextElement();
          if (localAddr.isLoopbackAddress()) continue;
          if (localAddr.getHostAddress().indexOf(":") != -1) continue;
          return localAddr;
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Finds the interface that owns that address and formats its hardware address as colon-separated
   * uppercase hex pairs. It returns null when there is no address, no interface or no hardware
   * address.
   */
  private static String getMacFromInterface() {
    String mac = null;
    try {
      InetAddress localAddress = getLocalInetAddress();
      if (localAddress != null) {
        NetworkInterface nif = NetworkInterface.getByInetAddress(localAddress);
        if (nif != null) {
          byte[] macBytes = nif.getHardwareAddress();
          if (macBytes != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < macBytes.length; ++i) {
              if (i != 0) {
                sb.append(':');
              }
              // Masking with 0xff avoids negative hex for bytes above 0x7f, and single digits are
              // zero-padded, e.g. 0x0A -> "0a". getMacAddress lowercases the final text.
              String str = Integer.toHexString(macBytes[i] & 0xff);
              if (str.length() == 1) {
                str = 0 + str;
              }
              sb.append(str);
            }
            mac = sb.toString().toUpperCase();
          }
        }
      }
    } catch (Exception e) {
    }
    return mac;
  }

  /**
   * startTime is passed through unchanged and CRASHTIME is the current clock. All steps share one
   * try block, so an exception leaves later keys absent and the partly filled object is returned.
   */
  public static JSONObject buildCrashInfo(Context ctx, long startTime) {
    JSONObject json = new JSONObject();
    try {
      json.put("OS", "android");
      json.put("STARTTIME", startTime);
      json.put("CRASHTIME", System.currentTimeMillis());

      new AppFileHash();
      json.put("FILEHASH",
               AppFileHash.hash(ctx));

      // A fresh instance is used, so no cached ids carry over. DEVICEID is the raw android id, not
      // filtered against the fake value.
      DeviceInfo deviceInfo = new DeviceInfo();
      json.put("IMEI", deviceInfo.getImei(ctx));
      json.put("DEVICEID", getAndroidId(ctx));

      // The key "java" set to "fail" marks that at least one Build field needed the native
      // fallback.
      if (putBuildFields(json, ctx)) {
        json.put("java", "fail");
      }
      // append memory info
      json.put("MemoryInfo", getMemoryInfo(ctx));
      // append cpu usage
      json.put("CpuUsage", getCpuUsage());
      // append root info
      String isRoot = NativeCrashHandler.isRoot(ctx, null);
      // A null or empty native answer falls back to checking for su in /system/bin or
      // /system/xbin. Otherwise IsRoot is true only when the native answer is exactly "True".
      if (isRoot == null || isRoot.equals("")) {
        json.put("IsRoot", (new File("/system/bin/su").exists() ||
                  new File("/system/xbin/su").exists()));
      } else {
        json.put("IsRoot",
                (isRoot.compareTo("True") == 0) &&
                (isRoot.compareTo("False") != 0));
      }
      // append screen info
      json.put("RESOLUTION", getResolution(ctx));
      json.put("DIRECTION", getOrientation(ctx));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * An uncached android id lookup that returns "" on exception.
   */
  private static String getAndroidId(Context ctx) {
    String deviceId = "";
    try {
      deviceId = android.provider.Settings.Secure.getString(
          ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
    }
    return deviceId;
  }

  /**
   * Produces "widthxheight" in pixels, e.g. "1080x1920". It returns "" if the window service or
   * display lookup throws.
   */
  private static String getResolution(Context ctx) {
    StringBuffer sb = new StringBuffer("");
    try {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(dm);
      sb.append(Integer.toString(dm.widthPixels));
      sb.append("x");
      sb.append(Integer.toString(dm.heightPixels));
    } catch (Exception e) {
    }
    return sb.toString();
  }

  /**
   * Every size is formatted in MB. The -1 (SD card not mounted) and -2 (lookup failed) sentinels
   * both format as "0".
   */
  private static JSONObject getMemoryInfo(Context ctx) {
    JSONObject memory = new JSONObject();
    try {
      long ex_total, ex_free, inner_total, inner_free, ram_total, ram_free;
      ex_total = getSdCardTotal();
      ex_free = getSdCardAvail();
      inner_total = getInnerTotal();
      inner_free = getInnerAvail();
      ram_total = getTotalMemory(ctx);
      ram_free = getAvailMemory(ctx);
      // Free RAM larger than total RAM, for example when the total lookup failed and returned -2,
      // is reset to 0.
      if (ram_free > ram_total) {
        ram_free = 0;
      }
      memory.put("SDCard_TotalSize", formatSize(ex_total));
      memory.put("SDCard_AvailSize", formatSize(ex_free));
      memory.put("InnerStorage_TotalSize", formatSize(inner_total));
      memory.put("InnerStorage_AvailSize", formatSize(inner_free));
      memory.put("RAM_TotalSize", formatSize(ram_total));
      memory.put("RAM_AvailSize", formatSize(ram_free));
    } catch (Exception e) {
    }
    return memory;
  }

  /**
   * Negative sizes give "0". For example, 1572864 bytes gives "1.50". DecimalFormat uses the
   * default locale, so the decimal separator may be a comma.
   */
  private static String formatSize(long sizeByte) {
    String ret = "0";
    try {
      if (sizeByte >= 0) {
        DecimalFormat df = new DecimalFormat("#0.00");
        ret = df.format(sizeByte / (double) (1024 * 1024));
      }
    } catch (Exception e) {
    }
    return ret;
  }

  private static boolean isSdCardMounted() {
    try {
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * API 18 and later use the long getters. Older versions cast to long before multiplying so large
   * counts do not overflow int; 4,000,000 blocks of 4096 bytes would exceed the int range. It
   * returns -2 on failure.
   */
  private static long getTotalBytes(StatFs statFs) {
    long bytes = -2;
    try {
      if (Build.VERSION.SDK_INT > 17) {
        bytes = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
      } else {
        bytes = (long) statFs.getBlockCount() *
          (long) statFs.getBlockSize();
      }
    } catch (Exception e) {
    }

    return bytes;
  }

  /**
   * Returns -1 when external storage is not mounted, and -2 when the EXTERNAL_STORAGE path is
   * unset or StatFs fails.
   */
  private static long getSdCardTotal() {
    if (isSdCardMounted()) {
      long total = -2;
      try {
        String total_path = getExternalStoragePath();
        if (total_path != null) {
          StatFs statFs = new StatFs(total_path);
          total = getTotalBytes(statFs);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return total;
    } else {
      return -1;
    }
  }

  /**
   * Measures the data partition and returns -2 on failure.
   */
  private static long getInnerTotal() {
    long total = -2;
    try {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      total = getTotalBytes(statFs);
    } catch (Exception e) {
    }
    return total;
  }

  /**
   * Free bytes use the same API split and the -2 failure value as getTotalBytes.
   */
  private static long getAvailableBytes(StatFs statFs) {
    long bytes = -2;
    try {
      if (Build.VERSION.SDK_INT > 17) {
        bytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
      } else {
        bytes = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
      }
    } catch (Exception e) {
    }
    return bytes;
  }

  /**
   * Returns -1 when not mounted, otherwise free bytes or -2, following the same steps as
   * getSdCardTotal.
   */
  private static long getSdCardAvail() {
    if (isSdCardMounted()) {
      long avail = -2;
      try {
        String avail_path = getExternalStoragePath();
        if (avail_path != null) {
          StatFs statFs = new StatFs(avail_path);
          avail = getAvailableBytes(statFs);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return avail;
    } else {
      return -1;
    }
  }

  /**
   * Free bytes on the data partition, or -2.
   */
  private static long getInnerAvail() {
    long avail = -2;
    try {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      avail = getAvailableBytes(statFs);
    } catch (Exception e) {
    }
    return avail;
  }

  /**
   * The EXTERNAL_STORAGE environment variable may be unset; callers then keep -2.
   */
  private static String getExternalStoragePath() {
      String path = System.getenv("EXTERNAL_STORAGE");
      return path;
  }

  /**
   * Parses the second whitespace token of the first /proc/meminfo line as kB. "MemTotal:  2048000
   * kB" gives 2097152000 bytes. The readers are closed before -2 is returned on any failure.
   */
  private static long getTotalMemFromProc() {
    BufferedReader reader = null;
    FileReader fileReader = null;
    try {
      fileReader = new FileReader("/proc/meminfo");
      reader = new BufferedReader(fileReader, 8192);
      return (Long.parseLong(
          reader.readLine().split("\\s+")[1]) * 1024);
    } catch (Exception e) {
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
      }
      try {
        if (fileReader != null) {
          fileReader.close();
        }
      } catch (IOException e) {
      }
    }
    return -2;
  }

  /**
   * API 16 and later provide totalMem; older versions fall back to /proc/meminfo.
   */
  private static long getTotalMemory(Context ctx) {
    long total = -2;
    try {
      ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(memoryInfo);
      if (Build.VERSION.SDK_INT >= 16) {
        total = memoryInfo.totalMem;
      } else {
        total = getTotalMemFromProc();
      }
    } catch (Exception e) {
    }
    return total;
  }

  /**
   * Returns ActivityManager's availMem, or -2 if the lookup throws.
   */
  private static long getAvailMemory(Context ctx) {
    long avail = -2;
    try {
      ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(memoryInfo);
      avail = memoryInfo.availMem;
    } catch (Exception e) {
    }
    return avail;
  }

  // returns {total cpu time, idle time}
  private static long[] readCpuTimes() {
    BufferedReader reader = null;
    long[] times = {0L, 0L};

    try {
      reader = new BufferedReader(new FileReader("/proc/stat"));
      String line = reader.readLine();

      // Splitting on single spaces leaves an empty token after the double space that follows
      // "cpu", so the numbers start at index 2. Indexes 2 to 8 are user, nice, system, idle,
      // iowait, irq and softirq. On failure {0, 0} is returned.
      String[] cpuTimer = line.split(" ");
      //user
      long user = Long.parseLong(cpuTimer[2]);
      //nice
      long nice = Long.parseLong(cpuTimer[3]);
      //system
      long system = Long.parseLong(cpuTimer[4]);
      //idle
      long idle = Long.parseLong(cpuTimer[5]);
      // the total also counts iowait, irq and softirq
      times[0] = user + nice + system + idle + Long.parseLong(cpuTimer[6])
          + Long.parseLong(cpuTimer[7]) + Long.parseLong(cpuTimer[8]);
      times[1] = idle;
    } catch (Exception ex) {
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Exception e) {
      }
    }

    return times;
  }

  private static String getCpuUsage() {
    String cpuUsage = "";
    try {
      long cpuTimes[] = readCpuTimes();
      // sleep to get difference between two
      // invoke to ensure accuracy
      CrashUtils.sleepMillis(50);
      long cpuTimes2[] = readCpuTimes();
      // Busy share equals the growth in total time minus the growth in idle time, divided by the
      // growth in total time. A total delta of 100 with an idle delta of 75 gives 25.00%.
      float avg = (float) (cpuTimes2[0] - cpuTimes[0] -
          (cpuTimes2[1] - cpuTimes[1])) / (cpuTimes2[0] - cpuTimes[0]);
      avg = avg * 100;
      // A negative result is clamped to 0 before formatting with two decimals and a "%" suffix.
      if (avg < 0) {
        avg = 0;
      }
      DecimalFormat df = new DecimalFormat("0.00");
      cpuUsage = df.format(avg);
      cpuUsage += "%";
    } catch (Exception ex) {
    }
    return cpuUsage;
  }

  /**
   * Returns 1 for landscape and 0 for portrait. Any other orientation, or a failure, gives -1.
   */
  private static int getOrientation(Context ctx) {
    int ori = -1;
    try {
      Configuration config = ctx.getResources().getConfiguration();
      if (config != null) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          ori = 1;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
          ori = 0;
        }
      }
    } catch (Exception e) {
    }
    return ori;
  }

  private static boolean isRooted() {
    // True when su exists in either /system/bin or /system/xbin.
    return !(!(new File("/system/bin/su").exists()) && !(new File("/system/xbin/su").exists()));
  }

  /**
   * Returns "unknown" when there is no active network, on failure, or for connection types other
   * than Wi-Fi and mobile. Mobile subtypes map to names, and unlisted codes give "MOBILE(n)".
   */
  public static String getNetworkType(Context ctx) {
    String net = "unknown";
    try {
      ConnectivityManager connMgr =
        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
      if (networkInfo == null) return "unknown";
      if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        net = "WIFI";
      } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        TelephonyManager tm =
          (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
          int type = tm.getNetworkType();
          switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
              net = "1xRTT";
              break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
              net = "CDMA";
              break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
              net = "EDGE";
              break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
              net = "EVDO_0";
              break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
              net = "EVDO_A";
              break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
              net = "GPRS";
              break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
              net = "HSDPA";
              break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
              net = "HSPA";
              break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
              net = "HSUPA";
              break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
              net = "UMTS";
              break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
              net = "eHRPD";
              break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
              net = "EVDO_B";
              break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
              net = "HSPA+";
              break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
              net = "iDen";
              break;
            case TelephonyManager.NETWORK_TYPE_LTE:
              net = "LTE";
              break;
            default:
              net = "MOBILE(" + type + ")";
              break;
          }
        }
      }
    } catch (Exception e) {
    }
    return net;
  }

  /**
   * Matches the start of the subscriber id against fixed prefixes to pick one of three names. An
   * empty id, an unmatched prefix or an exception gives "unknown".
   */
  public static String getOperatorName(Context ctx) {
    String name = "中国移动";
    try {
      TelephonyManager tm =
        (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
      String op = tm.getSubscriberId();
      if (TextUtils.isEmpty(op)) {
        name = "unknown";
      } else if (op.startsWith("46000") || op.startsWith("46002")) {
        name = "中国移动";
      } else if (op.startsWith("46001")) {
        name = "中国联通";
      } else if (op.startsWith("46003")) {
        name = "中国电信";
      } else {
        name = "unknown";
      }
    } catch (Exception e) {
      name = "unknown";
    }
    return name;
  }
}
