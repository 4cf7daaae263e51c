/*
 * Exposes the kotlin.Metadata class object and one shared lock object, both created once when this
 * class initializes.
 */
package com.netease.cloudmusic.network.retrofit;

import kotlin.Metadata;

public final class MetadataHolder {
    private static final Class<Metadata> metadataClass = Metadata.class;
    private static final Object lock = new Object();

    public static final Object getLock() {
        return lock;
    }

    public static final Class getMetadataClass() {
        return metadataClass;
    }
}
