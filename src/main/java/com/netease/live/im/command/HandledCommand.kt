/*
 * Pairs a delayed task with its Handler; null means a worker thread.
 */
package com.netease.live.im.command

import android.os.Handler

internal class HandledCommand(val inner: MessageTask, val handler: Handler?) {

}
