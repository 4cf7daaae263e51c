package com.netease.nis.bugrpt.user;

import android.util.Pair;

/** Sends one report body; returns (HTTP code, body) or null when the request failed. */
public interface AbstractNetClient {
    Pair<Integer, String> send(String url, String data, int timeout);
}
