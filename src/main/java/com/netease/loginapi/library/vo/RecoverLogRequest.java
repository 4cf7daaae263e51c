/*
 * Asks the SDK log service to return a stored log file by name. The constructor validates the
 * configured client id, then fills pairs with the id, an AES-encrypted signed device block built
 * with the client key, and the file name. toJson wraps these pairs in the service envelope with
 * methodName recoverLog.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.RsaUtils;
import com.netease.loginapi.util.SdkUtils;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Json;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 到服务器上拿回自己的日志文件
 * 
 *
 */
public class RecoverLogRequest extends BaseRequest implements Json {
	
	public transient List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	public RecoverLogRequest(Context context, String name, NEConfig config) throws URSException {
		super(config);
		// An invalid id aborts construction with an IO URSException, code 1003, before any pair is
		// added.
		String clientId = mConfig.getId();
		if (!SdkUtils.validateId(clientId)) {
			throw URSException.ofIO(1003, "Can not resolve id parameter");
		}

		pairs.add(new BasicNameValuePair("index_1", clientId));
		pairs.add(new BasicNameValuePair("index_2", buildSignedKeyParam(context, mConfig.getKey())));
		pairs.add(new BasicNameValuePair("index_3", name));
	}

	/**
	 * The model and unique id are read before the try, so failures there are not converted. Only
	 * failures in signing, in URL-encoding the signature or in AES encryption become code 1003.
	 * The plain text is a query string such as model=M&uniqueID=U&uniqueID_cf=U&ctt=T&sign=S, in
	 * which only the signature is URL-encoded.
	 */
	private String buildSignedKeyParam(Context context, String clientKey) throws URSException {
		String model = DeviceUtil.getModel();
		String uniqueId = DeviceUtil.getDeviceUniqueId(context);
		String mStamp = "" + System.currentTimeMillis();

		try {
			String sign = RsaUtils.signText(
					NELoginJni.getConsts(1),
					String.format("%s%s%s",
							uniqueId, uniqueId, mStamp));

			return AesCipher.encrypt(String.format(
									"model=%s&uniqueID=%s&uniqueID_cf=%s&ctt=%s&sign=%s",
									model,
									uniqueId,
									uniqueId,
									mStamp,
									URLEncoder.encode(sign, "utf-8")),
							clientKey);
		} catch (Exception e) {
			throw URSException.ofIO(1003, "Can not resolve key parameter");
		}
	}

	@Override
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("serviceName", "sdk-log-service");
			json.put("methodName", "recoverLog");
			
			JSONArray jarray = new JSONArray();
			JSONObject jobj;
			// Uses the same envelope as LogRequest: each pair is a one-key object, and the array
			// is stored as a string under parameters.
			for (int i = 0; i < pairs.size(); i++) {
				NameValuePair pair = pairs.get(i);
				jobj = new JSONObject();
				jobj.put(pair.getName(), pair.getValue());
				jarray.put(i, jobj);
			}
			json.put("parameters", jarray.toString());
		} catch (Exception e) {
			Trace.pStack(
					RecoverLogRequest.class,
					e);
			URSException.throwError(e);
		}
		return json.toString();
	}
	
	/**
	 * A HashMap created with capacity 1 that starts with the single given entry. Because it is an
	 * inner class, each instance needs an enclosing RecoverLogRequest.
	 */
	public class SinglePairMap extends HashMap<String, String> {

		public SinglePairMap(String key, String value) {
			super(1);
			put(key, value);
		}
		
	}
}
