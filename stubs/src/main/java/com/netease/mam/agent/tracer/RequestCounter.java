// Stand-in for the performance agent's per-url counter of sampled transactions (successes and
// errors kept apart), read and cleared by the CdnErrorReporter.
package com.netease.mam.agent.tracer;

import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

public class RequestCounter {
    private static final RequestCounter INSTANCE = new RequestCounter();
    private final ConcurrentHashMap<String, TransactionState> correct = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, TransactionState> errors = new ConcurrentHashMap<>();

    public static RequestCounter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(String key, boolean isError) {
        return getMap(isError).containsKey(key);
    }

    public synchronized void put(String key, TransactionState state) {
        getMap(state.isError()).put(key, state);
    }

    public synchronized ConcurrentHashMap<String, TransactionState> getMap(boolean isError) {
        return isError ? errors : correct;
    }

    public synchronized void clear() {
        correct.clear();
        errors.clear();
    }

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return text;
        }
    }
}
