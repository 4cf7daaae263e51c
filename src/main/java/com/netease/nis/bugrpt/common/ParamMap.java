package com.netease.nis.bugrpt.common;

import java.util.concurrent.ConcurrentHashMap;

/** User-defined report parameters; safe to fill from any thread. */
public class ParamMap<K, V> extends ConcurrentHashMap<K, V> {
}
