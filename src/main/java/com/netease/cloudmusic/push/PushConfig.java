/*
 * Push settings built through the nested Builder. build copies the builder's five values into
 * final fields, so later builder changes do not reach a built config. Builder defaults turn on
 * notifications, sound and badges and use a DefaultPushParser. The listener stays null unless
 * setListener is called. Only the listener and parser have getters.
 */
package com.netease.cloudmusic.push;

/**
 * 推送的配置类
 */
public class PushConfig {

    private final boolean notifyEnabled; //是否开启通知栏推送
    private final boolean soundEnabled; //通知栏消息是否开启声音
    private final boolean badgeEnabled; //是否开启角标推送
    private final PushListener listener; // 监听推送事件，通知栏或注册结果的接受
    private final PushParser parser; // 推送结果解析的解析器

    public PushListener getListener() {
        return listener;
    }

    public PushParser getParser() {
        return parser;
    }

    private PushConfig(Builder builder) {
        notifyEnabled = builder.notifyEnabled;
        soundEnabled = builder.soundEnabled;
        badgeEnabled = builder.badgeEnabled;
        listener = builder.listener;
        parser = builder.parser;
    }

    public static class Builder {
        //是否开启通知栏推送
        private boolean notifyEnabled = true;
        //通知栏消息是否开启声音
        private boolean soundEnabled = true;
        //是否开启角标推送
        private boolean badgeEnabled = true;
        // 监听推送事件，通知栏或注册结果的接受
        private PushListener listener;
        // 推送内容的解析器
        private PushParser parser = new DefaultPushParser();

        public PushConfig build() {
            return new PushConfig(this);
        }

        /**
         * 设置监听推送消息的接口
         *
         * @param listener 推送的监听类
         */
        public Builder setListener(PushListener listener) {
            // Returning the builder lets calls chain, as in new Builder().setListener(l).build().
            this.listener = listener;
            return this;
        }
    }
}
