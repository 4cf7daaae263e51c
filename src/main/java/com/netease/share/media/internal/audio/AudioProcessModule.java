/*
 * Exposes a native audio processing routine through public static wrappers that are synchronized
 * on the class. Calls made through create, process and free therefore run one at a time. The
 * package-private native methods themselves carry no lock.
 */
package com.netease.share.media.internal.audio;

public class AudioProcessModule {

    static native boolean Create(int sample_rate, byte channel,
                                 boolean enable_noise_suppress);

    static native void Free();

    static native int Process(byte[] byte_buffer, int enc_buffer_size,
                              byte[] out_byte_buffer);

    public static synchronized boolean create(int sample_rate, byte channel, boolean enable_noise_suppress) {
        return Create(sample_rate, channel, enable_noise_suppress);
    }

    public static synchronized void free() {
        Free();
    }

    /**
     * Returns the native result unchanged; the meaning of the returned int is decided on the
     * native side.
     */
    public static synchronized int process(byte[] byte_buffer, int enc_buffer_size, byte[] out_byte_buffer) {
        return Process(byte_buffer, enc_buffer_size, out_byte_buffer);
    }
}
