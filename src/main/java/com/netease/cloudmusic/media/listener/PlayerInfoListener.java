/*
 * Contract for player info events: connect, first frame, start, switch, 10-second timer, end,
 * exception, SEI and timestamp. Each callback is marked @Override, so each comes from
 * OnStateInfoListener. The nested PlayerInfoAdapter holds one static dispatch method per callback.
 */
package com.netease.cloudmusic.media.listener;

import com.netease.cloudmusic.media.player.IMetaData;
import com.netease.cloudmusic.media.player.OnStateInfoListener;

public interface PlayerInfoListener extends OnStateInfoListener {

    /**
     * Each dispatch method matches one callback by name and takes the listener as an extra first
     * argument, followed by that callback's own arguments.
     */
    final class PlayerInfoAdapter {
        public static void dispatchConnectInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        public static void dispatchFirstFrameInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        public static void dispatchStartInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        public static void dispatchSwitchInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        public static void dispatchTimer10sInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        public static void dispatchExceptionInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        public static void dispatchEndInfo(PlayerInfoListener listener, IMetaData metaData, String info) {}
        /**
         * SEI events carry an int sei_type besides the info text, and the timestamp event carries
         * only an int time with no info string.
         */
        public static void dispatchSEIInfo(PlayerInfoListener listener, IMetaData metaData, int sei_type, String info) {}
        public static void dispatchTimeStampInfo(PlayerInfoListener listener, IMetaData metaData, int time) {}
    }

    @Override
    void onConnectInfo(IMetaData metaData, String info);

    @Override
    void onFirstFrameInfo(IMetaData metaData, String info);

    @Override
    void onStartInfo(IMetaData metaData, String info);

    @Override
    void onSwitchInfo(IMetaData metaData, String info);

    @Override
    void onTimer10sInfo(IMetaData metaData, String info);

    @Override
    void onEndInfo(IMetaData metaData, String info);

    @Override
    void onExceptionInfo(IMetaData metaData, String info);

    @Override
    void onSEIInfo(IMetaData metaData, int sei_type, String info);

    @Override
    void onTimeStampInfo(IMetaData metaData, int time);
}
