/*
 * Singleton facade over ABTestStore: data calls (init, code registration, refresh, logging, dev
 * overrides) are passed through, while group checks are answered here. A check reads the stored
 * config, falls back to group "c" when the experiment is absent or not enabled, and, when a
 * ViewModelStoreOwner is given, keeps the first answer in that owner's ABTestViewModel so a page
 * sees a stable group.
 */
package com.netease.cloudmusic.abtest2;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.List;
import java.util.Map;

/**
 * The process's IABTestManager: answers group checks from the experiments kept by ABTestStore.
 */
public class ABTestManagerImpl implements IABTestManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ABTestManagerImpl instance;

    private final ABTestStore store = new ABTestStore();

    public static ABTestManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ABTestManagerImpl.class) {
                if (instance == null) {
                    instance = new ABTestManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, int processCode) {
        store.init(context, processCode);
    }

    @Override
    public void addABTestCodes(List<String> abcodes, List<String> fhAbcodes) {
        store.addABTestCodes(abcodes, fhAbcodes);
    }

    @Override
    public ABTestConfig checkExperiment(String abTestName) {
        return store.checkExperiment(abTestName);
    }

    @Override
    public void checkExperiment(ABTestListener abTestListener) {
    }

    @Override
    public boolean checkBelongGroupC(String abTestName, @Nullable ViewModelStoreOwner fragment) {
        return checkBelongGroupC(abTestName, fragment, false);
    }

    @Override
    public boolean checkBelongGroupT(String abTestName, @Nullable ViewModelStoreOwner fragment) {
        return checkBelongGroupT(abTestName, fragment, false);
    }

    @Override
    public boolean checkBelongGroupC(String abTestName, @Nullable ViewModelStoreOwner fragment, boolean skipSpawntime) {
        // Group names are compared ignoring case, so "C" and "c" both match.
        return belongs(abTestName, "c", fragment, skipSpawntime);
    }

    @Override
    public boolean checkBelongGroupT(String abTestName, @Nullable ViewModelStoreOwner fragment, boolean skipSpawntime) {
        return belongs(abTestName, "t", fragment, skipSpawntime);
    }

    /**
     * With a page given, the answer first seen on that page is kept for its lifetime, unless
     * skipSpawntime asks for the current group.
     */
    private boolean belongs(String abTestName, String group, @Nullable ViewModelStoreOwner owner, boolean skipSpawntime) {
        // Without an owner, or when skipSpawntime is set, nothing is cached and the current group
        // is read each time.
        if (owner == null || skipSpawntime) {
            return group.equalsIgnoreCase(checkBelongToWhichGroup(abTestName));
        }
        // The provider returns the same ABTestViewModel for a given owner's store, so the kept
        // answer lasts as long as that store.
        ABTestViewModel viewModel = new ViewModelProvider(owner).get(ABTestViewModel.class);
        // The key holds both name and group, e.g. "banner_t", so the C and T checks of one
        // experiment keep separate answers.
        String key = abTestName + "_" + group;
        Boolean kept = viewModel.getBoolean(key);
        // Null means this owner has not asked before; the first answer is then stored and reused.
        if (kept == null) {
            kept = group.equalsIgnoreCase(checkBelongToWhichGroup(abTestName));
            viewModel.setBoolean(key, kept);
        }
        return kept;
    }

    @Override
    public String checkBelongToWhichGroup(String abTestName) {
        // Because "c" is the default, checkBelongGroupC is true and checkBelongGroupT false for an
        // unknown or disabled experiment.
        return checkBelongToWhichGroup(abTestName, "c");
    }

    @Override
    public String checkBelongToWhichGroup(String abTestName, String defaultGroup) {
        ABTestConfig config = store.checkExperiment(abTestName);
        // A config that exists but is not enabled also yields the default group.
        return config != null && config.isEnable() ? config.abtestgroup : defaultGroup;
    }

    @Override
    public Map<String, Object> checkClientConfig(String name) {
        ABTestConfig config = store.checkExperiment(name);
        return config != null ? config.clientConfig : null;
    }

    @Override
    public Object checkClientConfig(String name, String fieldName) {
        Map<String, Object> clientConfig = checkClientConfig(name);
        // Null when the experiment is unknown, has no client settings, or lacks the field.
        return clientConfig != null ? clientConfig.get(fieldName) : null;
    }

    @Override
    public boolean isLocalCacheExit() {
        return store.hasCache();
    }

    @Override
    public Map<String, ABTestConfig> getAllConfig() {
        return store.configs;
    }

    @Override
    public void refresh(long curUserId, OnABTestDataListener listener) {
        store.refresh(curUserId, listener);
    }

    @Override
    public void refreshLocalCache(String name, OnABTestDataListener listener) {
        // A local-cache refresh is handled by the store's onFetchResult.
        store.onFetchResult(name, listener);
    }

    @Override
    public boolean checkBelongGroupC(String abCode) {
        // The overloads without an owner always read the current group, uncached.
        return checkBelongGroupC(abCode, null, false);
    }

    @Override
    public boolean checkBelongGroupT(String abCode) {
        return checkBelongGroupT(abCode, null, false);
    }

    @Override
    public boolean checkBelongGroupC(String abCode, boolean skipSpawnTime) {
        return checkBelongGroupC(abCode, null, skipSpawnTime);
    }

    @Override
    public boolean checkBelongGroupT(String abCode, boolean skipSpawnTime) {
        return checkBelongGroupT(abCode, null, skipSpawnTime);
    }

    @Override
    public void logServerExperiments(String abTestName) {
        store.logServerExperiments(abTestName);
    }

    @Override
    public String getLogStr() {
        return store.getLogStr();
    }

    @Override
    public void updateExperiment4Dev(String name, ABTestConfig config) {
        store.updateExperiment4Dev(name, config);
    }
}
