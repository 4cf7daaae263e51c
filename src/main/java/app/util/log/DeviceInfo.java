package app.util.log;

import android.os.Build;

import device.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Builds a plain-text device report of "key = value" lines, one per device property, ending in a
 * blank CRLF line.
 */
public class DeviceInfo {

	static public String buildDeviceReport() {
		JSONObject extObj = new JSONObject();
		StringBuilder builder = new StringBuilder();
		// Any exception stops the report early, and the text appended so far is still returned.
		try {
			String urlStr = "no_pull_url";

			extObj.put("url", urlStr);
			int channel = 1;
			extObj.put("type", channel);
			int plarform = 0;
			extObj.put("platform", plarform);

			// Human-readable time down to milliseconds with pattern yyyy-MM-dd-HH:mm:ss:SSS, while
			// the JSON side keeps the raw epoch millis.
			builder.append("create_time = " + new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.CHINA)
			                                                 .format(new Date()) + "\n");
			extObj.put("create_time", System.currentTimeMillis());

			builder.append("vendor = " + Build.MANUFACTURER + "\n");
			String manufacturer = Build.MODEL;
			extObj.put("manufacturer", manufacturer);

			builder.append("model = " + manufacturer + "\n");
			builder.append("cpuABI = " + Build.CPU_ABI + "\n");

			builder.append("osVersion = " + Build.VERSION.RELEASE + "\n");

			// Device id, network name and operator name come from the AppConfig singleton and
			// appear as "null" in the text when absent.
			String deviceId = AppConfig.getInstance().getDeviceId();
			builder.append("device_id = " + deviceId + "\n");
			extObj.put("device_id", deviceId);

			String ntype = AppConfig.getInstance().getNetworkName();
			builder.append("network = " + ntype + "\n");
			extObj.put("network", ntype);

			String carrier = AppConfig.getInstance().getOperatorName();
			builder.append("isp = " + carrier + "\n");
			if (null != carrier && !"null".equals(carrier)) {
				extObj.put("isp", carrier);
			}

			String sdkVer = "v2.2.0_preload-and";
			builder.append("sdk_version = " + sdkVer + "\n");
			extObj.put("sdk_version", sdkVer);

			// The trailing CRLF leaves a blank line separating this report from whatever follows.
			builder.append("\r\n");
		} catch (Exception e) {
			//nothing here
		}
		return builder.toString();
	}
}
