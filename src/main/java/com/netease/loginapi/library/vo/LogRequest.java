/*
 * Packages a JSON array of log entries for the SDK log service. The constructor fills pairs in
 * order: the client id as index_1, a URL-encoded signed device block as index_2 and the
 * URL-encoded log array as index_3. toJson then wraps these pairs in a service envelope that names
 * the stored methodName. Construction fails with a URSException when the device block cannot be
 * built.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.RsaUtils;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Json;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogRequest implements Json {

	/**
	 * print web log with json
	 *
	 * @param context
	 * @param jobj
	 * @param methodName
	 * @param clientId
	 * @throws URSException
	 * @throws UnsupportedEncodingException
	 */
	public LogRequest(Context context, JSONArray jobj, String methodName, String clientId) throws URSException, UnsupportedEncodingException {
		this.methodName = methodName;

		pairs.add(new BasicNameValuePair("index_1", clientId));
		pairs.add(new BasicNameValuePair("index_2", buildKeyParam(context)));
		if (NEConfig.SDK_DEBUG)
			Trace.p(LogRequest.class.getName(), "log index_3:" + jobj.toString());
		pairs.add(new BasicNameValuePair("index_3", URLEncoder.encode(jobj.toString(), "UTF-8")));
	}

	public String methodName = null;
	public transient List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	/**
	 * Signs the device unique id twice followed by the current millisecond stamp. It puts the
	 * model, both id fields, the stamp and the signature in one JSON object and URL-encodes it.
	 * Any failure, including one in signing, becomes an IO URSException with code 1003.
	 */
	private String buildKeyParam(Context context) throws URSException {

		try {
			String uniqueId;
			uniqueId = DeviceUtil.getDeviceUniqueId(context);
			String mStamp = "" + System.currentTimeMillis();

			String sign;
			sign = RsaUtils.signText(
					NELoginJni.getConsts(1),
					String.format("%s%s%s",
							uniqueId, uniqueId, mStamp));

			JSONObject json = new JSONObject();

			json.put("model", DeviceUtil.getModel());
			json.put("uniqueID", uniqueId);
			json.put("uniqueID_cf", uniqueId);
			json.put("ctt", mStamp);
			json.put("sign", sign);

			return URLEncoder.encode(json.toString(), "UTF-8");
		} catch (Exception e) {
			throw URSException.ofIO(1003, "Can not resolve key parameter");
		}
	}

	@Override
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("serviceName", "sdk-log-service");
			json.put("methodName", methodName);
			
			JSONArray jarray = new JSONArray();
			JSONObject jobj;
			// Each pair becomes its own single-key object at the same index, so index_1=abc yields
			// [{"index_1":"abc"},...]. The array is stored under parameters as a string rather
			// than as a nested array.
			for (int i = 0; i < pairs.size(); i++) {
				NameValuePair pair = pairs.get(i);
				jobj = new JSONObject();
				jobj.put(pair.getName(), pair.getValue());
				jarray.put(i, jobj);
			}
			json.put("parameters", jarray.toString());
		} catch (Exception e) {
			Trace.pStack(
					LogRequest.class,
					e);
			URSException.throwError(e);
		}
		return json.toString();
	}
}
