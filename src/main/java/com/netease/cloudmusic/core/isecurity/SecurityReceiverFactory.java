/*
 * Builds a BroadcastReceiver for the given context from a list of strings.
 */
package com.netease.cloudmusic.core.isecurity;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.List;

public interface SecurityReceiverFactory {
    BroadcastReceiver createReceiver(Context context, List<String> list);
}
