/*
 * Loads the kotlin.Metadata annotation class by name and creates a shared lock object, both once
 * when this class initializes. A failed lookup makes initialization of this class fail.
 */
package com.netease.cloudmusic.network.retrofit;

import java.lang.annotation.Annotation;

public final class KotlinMetadataLookup {

    private static final Class<? extends Annotation> metadataAnnotationClass;
    private static final Object lock;

    static {
        try {
            metadataAnnotationClass = (Class<? extends Annotation>) Class.forName("kotlin.Metadata");
            lock = new Object();
        } catch (Throwable th) {
            // Writing throw here tells Java that this branch ends, so both final fields count as
            // definitely assigned; rethrow itself never returns normally.
            throw rethrow(th);
        }
    }

    public static final Object getLock() {
        return lock;
    }

    // Rethrows the given throwable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
