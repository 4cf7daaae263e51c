/*
 * Marker type bounding what QueueLifecycleObserver may buffer and enqueue.
 */
package com.netease.cloudmusic.im.queue

import com.netease.cloudmusic.INoProguard

interface Queueable : INoProguard {

}
