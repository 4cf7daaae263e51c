/*
 * Replaces the native calls of Fresco's NativeMemoryChunk with Java byte arrays kept in a static
 * TreeMap keyed by a made-up address. Allocation hands out rising addresses with a gap of 1 MiB
 * after each block. Because of that gap, any address inside a block maps back to that block
 * through floorEntry. Copies and reads use the address minus the block start as the array index.
 */
package com.netease.cloudmusic.core.image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco's native memory chunks (its pooled image bytes) without the native library, which the
 * host JVM cannot load: each allocation is a Java array at a made-up address, far enough from the
 * next for the chunk's address + offset arithmetic.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /**
     * Shared by all chunks; allocation, freeing and lookup synchronize on the class.
     */
    private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
    /**
     * The first address is 2^32, and each later one is larger.
     */
    private static long next = 1L << 32;

    private static synchronized Map.Entry<Long, byte[]> at(long address) {
        return blocks.floorEntry(address);
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // Example: a size of 100 allocated at 2^32 moves next to 2^32 + 100 + 1048576; a zero size
        // still advances by one byte plus the gap.
        next += Math.max(size, 1) + (1 << 20);
        blocks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        blocks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = at(address);
        // An address 10 bytes past a block's start gives index 10 in its array.
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = at(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        // Copies through a temporary array, so overlapping ranges give the source bytes as they
        // were before the copy.
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(source, bytes, 0, count);
        nativeCopyFromByteArray(destination, bytes, 0, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = at(address);
        return block.getValue()[(int) (address - block.getKey())];
    }
}
