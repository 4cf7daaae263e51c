/*
 * Holds the experiment configs for one process and keeps them in step with the app's other
 * processes. Configs come from a network fetch or from SharedPreferences and are kept in a map
 * keyed by experiment name. Each fetch is cached and broadcast, and other processes replace their
 * configs with it. When a lookup finds an enabled experiment, its name and group are recorded in
 * the normal or FH map, which is mirrored as a comma-joined string; changes are broadcast as well.
 * Every broadcast carries the sender's processId, so each receiver can skip its own. init must run
 * first, because it sets the context, buffers and configs that the other methods use.
 */
package com.netease.cloudmusic.abtest2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.core.callback.DateChangeListener;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.logging.AppLogger;
import com.netease.cloudmusic.network.INetworkService;
import com.netease.cloudmusic.network.retrofit.ApiCallback;
import com.netease.cloudmusic.network.retrofit.ApiResult;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.storage.core.prefs.PreferenceStore;

class ABTestStore {
	/**
	 * SharedPreferences file that holds the last fetched config JSON array, stored under a key
	 * prefixed with the package name.
	 */
	private final String cacheFileName = "AB_TEST_CONFIG_CACHE_FILE_NAME";
	private final String updateConfig4DevAction = "ACTION_UPDATE_CONFIG_4_DEV";
	protected Context context;

	/**
	 * Maps experiment name to config. A fetch, a cache load or an update broadcast replaces the
	 * whole map, so readers see either the old map or the new one.
	 */
	protected ConcurrentHashMap<String, ABTestConfig> configs;

	/**
	 * Codes added through addABTestCodes; refresh requests exactly these, and checkExperiment
	 * checks each lookup against them.
	 */
	private Set<String> registeredKeys = new HashSet<>();
	/**
	 * Codes that checkExperiment looks up with an FH- prefix.
	 */
	private Set<String> fhKeys = new HashSet<>();
	/**
	 * Maps experiment name to the group recorded in this process, with one map for normal
	 * experiments and one for FH. Each map is locked on itself while the map and its string change
	 * together.
	 */
	private final ConcurrentHashMap<String, String> normalGroups = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<String, String> fhGroups = new ConcurrentHashMap<>();

	/**
	 * These mirror normalGroups and fhGroups as "name_group" pairs joined by commas; both are
	 * created in init.
	 */
	protected StringBuffer normalGroupsString;
	protected StringBuffer fhGroupsString;
	/**
	 * This process's code, sent with every broadcast and compared on receipt so that self-sent
	 * broadcasts are skipped.
	 */
	protected int processId;
	/**
	 * User id from the previous refresh; it stays 0 until a refresh runs.
	 */
	private long lastUserId;

	//存缓存
	private void saveCache(String data) {
		// commit writes synchronously, so the cache is on disk before onFetchResult sends its
		// update broadcast.
		SharedPreferences sp = PreferenceStore.getSharedPreferences(context, cacheFileName);
		sp.edit()
				.putString(getPackageName() + "EXTRA_STRING_AB_EXPERIMENTS_CONFIG", data)
				.commit();
	}

	private void applyNormalChecked(Bundle checkedGroup) {
		synchronized (normalGroups) {
			fillGroups(normalGroups, normalGroupsString, checkedGroup);
		}
	}

	private void fillGroups(Map<String, String> map, StringBuffer buffer, Bundle checkedGroup) {
		// Clearing first makes the map an exact copy of the received bundle; a null or empty
		// bundle leaves both the map and the string empty.
		map.clear();

		if (checkedGroup != null && !checkedGroup.isEmpty()) {
			for (String key : checkedGroup.keySet()) {
				String value = checkedGroup.getString(key);

				// Blank keys or values are dropped rather than stored.
				if (StringUtils2.isNotBlank(key) && StringUtils2.isNotBlank(value)) {
					map.put(key, value);
				}
			}
		}

		serializeGroups(map, buffer);
	}

	private void applyFhChecked(Bundle checkedGroup) {
		synchronized (fhGroups) {
			fillGroups(fhGroups, fhGroupsString, checkedGroup);
		}
	}

	private boolean updateNormalGroup(String key, String value) {
		// Unlocked early exit when the group is unchanged; putGroup repeats the check under the
		// lock.
		if (key == null || value == null || value.equals(normalGroups.get(key))) {
			return false;
		}

		synchronized (normalGroups) {
			return putGroup(normalGroups, normalGroupsString, key, value);
		}
	}

	//更新缓存中的group
	private boolean putGroup(Map<String, String> map, StringBuffer buffer, String key, String value) {
		// Returns false when nothing changes, so callers broadcast only real changes; otherwise
		// the string is rebuilt from the whole map.
		if (value.equals(map.get(key))) {
			return false;
		}

		map.put(key, value);
		serializeGroups(map, buffer);

		return true;
	}

	private boolean updateFhGroup(String key, String value) {
		if (key == null || value == null || value.equals(fhGroups.get(key))) {
			return false;
		}

		synchronized (fhGroups) {
			return putGroup(fhGroups, fhGroupsString, key, value);
		}
	}

	//checked 广播
	private void sendCheckedBroadcast(int pid, Map<String, String> checkedGroups, String fhCodeName) {
		Intent intent = new Intent(getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_CHECKED");
		intent.putExtra("EXTRA_INT_AB_EXPERIMENTS_CONFIG_PROCESS", pid);

		// An empty map sends no bundle; receivers then get null, and fillGroups clears their copy.
		if (checkedGroups != null && !checkedGroups.isEmpty()) {
			Bundle checkedGroup = new Bundle();

			for (Map.Entry<String, String> entry : checkedGroups.entrySet()) {
				checkedGroup.putString(entry.getKey(), entry.getValue());
			}

			intent.putExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG_CHECKED_CONFIG", checkedGroup);
		}

		// The type is "FH-" for FH groups and "" otherwise; receivers route only "FH-" to the FH
		// map.
		intent.putExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG_CHECKED_TYPE", fhCodeName);

		//发到全应用
		context.sendBroadcast(intent);
	}

	private void sendClearBroadcast(int pid) {
		Intent intent = new Intent(getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_CLEAR");
		intent.putExtra("EXTRA_INT_AB_EXPERIMENTS_CONFIG_PROCESS", pid);

		context.sendBroadcast(intent);
	}

	//update 广播
	private void sendUpdateBroadcast(int pid, String config) {
		Intent intent = new Intent(getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_UPDATE");
		intent.putExtra("EXTRA_INT_AB_EXPERIMENTS_CONFIG_PROCESS", pid);
		intent.putExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG", config);

		context.sendBroadcast(intent);
	}

	//检查实验是否已注册
	private void checkRegistered(String code, Set<String> keys) {
		// In debuggable builds an unregistered code throws IllegalArgumentException. Otherwise it
		// is only reported through IStatistic when that service exists, and the lookup goes on.
		if (keys != null && keys.contains(code)) {
			return;
		}
		if (AppUtils.isDebuggable()) {
			throw new IllegalArgumentException(code + " can not be found in ABTestKeysUtil , you must add it to register first !");
		} else {
			IStatistic bi = ServiceLocator2.getService(IStatistic.class);
			if (bi != null) {
				bi.logDevBI("ABCheckIfRegistered", "check", code + " can not be found in ABTestKeysUtil , you must add it to register first !");
			}
		}

	}

	//清空缓存group
	private void clearGroups() {
		synchronized (normalGroups) {
			normalGroups.clear();
			// TextUtils.isEmpty treats a null buffer as empty, so before init only the maps are
			// cleared.
			if (!TextUtils.isEmpty(normalGroupsString)) {
				normalGroupsString.delete(0, normalGroupsString.length());
			}
		}

		synchronized (fhGroups) {
			fhGroups.clear();
			if (!TextUtils.isEmpty(fhGroupsString)) {
				fhGroupsString.delete(0, fhGroupsString.length());
			}
		}
	}

	private String getPackageName() {
		return AppContext.getApplication().getPackageName();
	}

	//获取缓存配置
	private ConcurrentHashMap<String, ABTestConfig> loadConfigsFromCache() {
		SharedPreferences sp = PreferenceStore.getSharedPreferences(context, cacheFileName);
		return parseConfigs(sp.getString(getPackageName() + "EXTRA_STRING_AB_EXPERIMENTS_CONFIG", ""));
	}

	//解析配置
	private ConcurrentHashMap<String, ABTestConfig> parseConfigs(String config) {

		// Empty or missing cache text yields an empty map, which hasConfigs reports as no configs.
		if (TextUtils.isEmpty(config)) {
			return new ConcurrentHashMap<String, ABTestConfig>();
		}

		try {
			List<ABTestConfig> listTemp = new ArrayList<>();
			JSONArray array = new JSONArray(config);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				if (json != null) {
					ABTestConfig tempConfig = new ABTestConfig();
					// optString and optInt return "" and 0 for missing fields instead of throwing.
					tempConfig.abtestname = json.optString("abtestname");
					tempConfig.abtestgroup = json.optString("abtestgroup");
					tempConfig.status = json.optInt("status");

					JSONObject extras = json.optJSONObject("clientConfig");
					if (extras != null) {
						tempConfig.clientConfig = new HashMap<String, Object>();
						for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
							String name = it.next();
							// clientConfig values keep their org.json types, such as a nested
							// JSONObject or JSONArray.
							Object ob = extras.opt(name);
							tempConfig.clientConfig.put(name, ob);
						}
					}
					listTemp.add(tempConfig);
				}
			}
			return toConfigMap(listTemp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ConcurrentHashMap<String, ABTestConfig>();
	}

	//逗号 - 连接 分组字段
	private void serializeGroups(Map<String, String> map, StringBuffer buffer) {
		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}

		if (map.isEmpty()) {
			return;
		}

		int count = 0;
		int size = map.size();

		// For {A=t, B=c} this yields "A_t,B_c" in map iteration order; counting against size puts
		// commas only between entries.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			buffer.append(entry.getKey());
			buffer.append('_');
			buffer.append(entry.getValue());

			if (++count < size) {
				buffer.append(',');
			}
		}
	}

	//解析并应用返回的配置
	void onFetchResult(String json, OnABTestDataListener listener) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray array = jo.optJSONArray("data");
			// An absent or empty data array leaves the current configs, the cache and the other
			// processes untouched.
			if (array == null || array.length() == 0) {
				return;
			}
			// Moshi decodes the array. The same text is then cached and broadcast, and other
			// processes parse it with parseConfigs.
			List<ABTestConfig> tempList = (List<ABTestConfig>) ServiceLocator2.getService(INetworkService.class).getMoshi()
					.adapter(Types.newParameterizedType(List.class, ABTestConfig.class)).fromJson(array.toString());
			configs = toConfigMap(tempList);//AB配置缓存
			String configString = array.toString();//得到配置缓存串
			saveCache(configString);//存缓存
			sendUpdateBroadcast(processId, configString);//发广播，通知其他进程
			if (!TextUtils.isEmpty(configString) && listener != null) {
				listener.onDataReceived(array);//回调配置数据
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateExperiment4Dev(String name, ABTestConfig config) {
		// Only in debuggable builds: overrides one config locally, then broadcasts the config
		// object so that other processes store it too.
		if (AppUtils.isDebuggable() && config != null) {
			configs.put(name, config);
			Intent intent = new Intent(getPackageName() + updateConfig4DevAction);
			intent.putExtra("EXTRA_INT_AB_EXPERIMENTS_CONFIG_PROCESS", processId);//进程验证
			intent.putExtra("config", config);
			context.sendBroadcast(intent);
		}
	}

	void addABTestCodes(List<String> abcodes, List<String> fhAbcodes) {
		// addAll on sets means repeated calls accumulate codes and duplicates collapse.
		registeredKeys.addAll(abcodes);
		fhKeys.addAll(fhAbcodes);
	}

	//缓存
	ABTestConfig checkExperiment(String key) {
		if (key == null) return null;

		// FH codes may be passed bare: if "X" is in fhKeys, it becomes "FH-X" before the
		// registration check and the config lookup.
		if (fhKeys.contains(key) && !key.startsWith("FH-")) {
			key = "FH-" + key;
		}

		// Runs before the configs check, so unregistered codes are caught even when no configs are
		// loaded.
		checkRegistered(key, registeredKeys);//注册检测

		if (!hasConfigs()) {
			return null;
		}

		final boolean isFh = key.startsWith("FH-");
		final ABTestConfig config = configs.get(key);//缓存中的config

		// A missing or disabled config records no group, but the config is still returned,
		// disabled or not.
		if (config != null && config.isEnable()) {
			if (isFh) {
				if (updateFhGroup(config.abtestname, config.abtestgroup)) {//更新缓存
					// On a change the whole FH map is broadcast, and receivers replace their own
					// map with it.
					sendCheckedBroadcast(processId, fhGroups, "FH-");//分组改变，发广播
				}
			} else if (updateNormalGroup(config.abtestname, config.abtestgroup)) {
				sendCheckedBroadcast(processId, normalGroups, "");
			}
		}

		return config;
	}

	synchronized String getLogStr() {

		// Returns "" when no configs are loaded, even if groups were recorded.
		if (!hasConfigs() || TextUtils.isEmpty(normalGroupsString)) {
			return "";
		}

		return normalGroupsString.toString();
	}

	//ab初始化
	void init(Context context, int processId) {
		this.processId = processId;
		this.context = context;
		// Fresh buffers and a cache load let lookups work before the first refresh completes.
		normalGroupsString = new StringBuffer();
		fhGroupsString = new StringBuffer();
		configs = loadConfigsFromCache();

		//注册广播，细节看发送动作
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_UPDATE");
		intentFilter.addAction(getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_CHECKED");
		intentFilter.addAction(getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_CLEAR");
		intentFilter.addAction(getPackageName() + updateConfig4DevAction);
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// A missing pid reads as 1.
					int pid = intent.getIntExtra("EXTRA_INT_AB_EXPERIMENTS_CONFIG_PROCESS", 1);
					String action = intent.getAction();
					// Skips broadcasts this process sent, since it has already applied the change.
					if (ABTestStore.this.processId == pid) {
						return;
					}

					if (TextUtils.equals(action, getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_UPDATE")) {
						String config = intent.getStringExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG");
						// Parses the JSON text exactly as the sender fetched it; a parse failure
						// leaves this process with an empty map.
						configs = parseConfigs(config);//刷新config
					} else if (TextUtils.equals(action, getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_CHECKED")) {
						Bundle group = intent.getBundleExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG_CHECKED_CONFIG");
						String fhCode = intent.getStringExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG_CHECKED_TYPE");

						if (TextUtils.equals(fhCode, "FH-")) {
							applyFhChecked(group);
						} else {
							applyNormalChecked(group);
						}
					} else if (TextUtils.equals(action, getPackageName() + updateConfig4DevAction) && AppUtils.isDebuggable()) {
						ABTestConfig config = intent.getParcelableExtra("config");
						configs.put(config.abtestname, config);
					} else if (TextUtils.equals(action, getPackageName() + "ACTION_LIVE_EXPERIMENTS_CONFIG_CLEAR")) {
						clearGroups();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// From API 33 registration takes an export flag; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}

		//日期改变监听器
		IAppGlobalEventManager appGlobalEventManager = ServiceLocator2.getService(IAppGlobalEventManager.class);
		// Kept in a field: the receiver holds its listeners only weakly.
		dateListener = new DateChangeListener() {
			@Override
			public void onDateChanged() {
				// Clears groups here and tells the other processes, so the next lookups record and
				// broadcast each group afresh.
				clearGroups();
				sendClearBroadcast(processId);
			}
		};
		appGlobalEventManager.addDateListener(dateListener);
	}

	private DateChangeListener dateListener;

	boolean hasConfigs() {
		return configs != null && !configs.isEmpty();
	}

	boolean hasCache() {
		SharedPreferences sp = PreferenceStore.getSharedPreferences(context, cacheFileName);
		// The null default tells a never-written cache apart from a stored empty string, unlike
		// loadConfigsFromCache, which defaults to "".
		String config = sp.getString(getPackageName() + "EXTRA_STRING_AB_EXPERIMENTS_CONFIG", null);
		return config != null;
	}

	//记录分组
	void logServerExperiments(String key) {
		if (!this.hasConfigs() || key == null) {
			return;
		}
		final ABTestConfig config = configs.get(key);//获取ab配置缓存
		// A key with no config records group "c". The key itself, with any FH- prefix, names the
		// entry and picks the FH or normal map.
		String group = (config == null) ? "c" : config.abtestgroup;

		final boolean isFh = key.startsWith("FH-");
		if (isFh ? updateFhGroup(key, group) : updateNormalGroup(key, group)) {
			sendCheckedBroadcast(processId, isFh ? fhGroups : normalGroups, isFh ? "FH-" : "");
		}
	}

	//配置列表转为以实验名为key的ConcurrentHashMap
	ConcurrentHashMap<String, ABTestConfig> toConfigMap(List<ABTestConfig> configs) {
		ConcurrentHashMap<String, ABTestConfig> configMap = new ConcurrentHashMap<>();
		if (configs != null && !configs.isEmpty()) {
			for (ABTestConfig config : configs) {
				// Null entries and empty names are skipped; when names repeat, the later entry
				// wins.
				if (config != null && !TextUtils.isEmpty(config.abtestname)) {
					configMap.put(config.abtestname, config);
				}
			}
		}
		return configMap;
	}

	void refresh(long userId, final OnABTestDataListener listener) {

		// Clears only on a switch between two nonzero users. The first refresh, with lastUserId 0,
		// keeps the groups; a userId of 0 is stored, so the next refresh keeps them too.
		if (userId > 0 && lastUserId != 0 && lastUserId != userId) {//切换用户
			clearGroups();
			sendClearBroadcast(processId);
		}

		lastUserId = userId;

		Map<String, Object> params = new HashMap<>();
		StringBuilder codeNames = new StringBuilder();
		for (String code : registeredKeys) {
			codeNames.append(code).append(",");
		}

		// Registered codes {A, B} give "A,B" in HashSet order; no codes give "".
		params.put("codeNames", codeNames.length() == 0 ? "" : codeNames.substring(0, codeNames.length() - 1));

		final ApiCallback<JSONObject> callback = new ApiCallback<JSONObject>() {
			@Override
			public void onSuccess(ApiResult<JSONObject> result) {
				// A null result, null data or empty data array changes nothing.
				if (result != null && result.getData() != null) {
					JSONArray dataArray = result.getData().optJSONArray("data");
					if (dataArray == null || dataArray.length() == 0) {
						return;
					}
					try {
						List<ABTestConfig> tempList = (List<ABTestConfig>) ServiceLocator2.getService(INetworkService.class).getMoshi()
								.adapter(Types.newParameterizedType(List.class, ABTestConfig.class))
								.fromJson(dataArray.toString());
						// A decode failure returns before caching or broadcasting, which leaves
						// the old configs in place.
						configs = toConfigMap(tempList);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					String ForceString = dataArray.toString();
					saveCache(ForceString);
					sendUpdateBroadcast(processId, ForceString);
					if (!TextUtils.isEmpty(ForceString) && listener != null) {
						listener.onDataReceived(dataArray);
					}
				}
			}

			// Errors are ignored; the configs and the cache stay as they were.
			@Override
			public void onError(ApiResult<JSONObject> result) {

			}
		};

		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Failures while building or enqueuing the request are reported through AppLogger
				// rather than thrown; enqueue delivers the response to callback asynchronously.
				try {
					ServiceLocator2.getService(INetworkService.class).getApiRetrofit().create(ABTestApi.class).fetchBatchGroups(params).enqueue(callback);
				} catch (Throwable t) {
					AppLogger.getInstance().reportCrash(t);
				}
			}
		});
	}
}
