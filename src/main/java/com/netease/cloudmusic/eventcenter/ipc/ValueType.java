/*
 * Enumerates the value kinds for IPC events, STRING through BUNDLE, plus UNKNOWN.
 */
package com.netease.cloudmusic.eventcenter.ipc;

public enum ValueType {
    STRING,
    INTEGER,
    BOOLEAN,
    LONG,
    FLOAT,
    DOUBLE,
    PARCELABLE,
    SERIALIZABLE,
    BUNDLE,
    UNKNOWN
}
