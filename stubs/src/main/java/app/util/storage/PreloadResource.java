/*
 * Stand-in for the resource key of the live-stream SDK's preload cache (see CacheManager), which
 * the tree lacks; StorageUtil.resolve only passes it on.
 */
package app.util.storage;

public class PreloadResource {
}
