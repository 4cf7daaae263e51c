/*
 * Callback that reports a result code together with a CreateParam. The interface also exposes one
 * shared CallbackHolder through HOLDER.
 */
package com.netease.cloudmusic.live.ademo.create.tasks;

public interface ActionCallback {
    CallbackHolder HOLDER = CallbackHolder.INSTANCE;

    void onResult(int code, CreateParam param);

    final class CallbackHolder {
        static final com.netease.cloudmusic.live.ademo.create.tasks.ActionCallback.CallbackHolder INSTANCE = new com.netease.cloudmusic.live.ademo.create.tasks.ActionCallback.CallbackHolder();

        /**
         * Private, so INSTANCE is the only holder that can exist.
         */
        private CallbackHolder() {
        }
    }
}
