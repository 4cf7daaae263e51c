package com.netease.cloudmusic.module.jsbridge.meta;

import com.netease.cloudmusic.INoProguard;

/**
 * The signed-in user's public profile fields handed to web pages.
 */
public class BaseUserInfo implements INoProguard {
    public long userId;
    public String nickname;
    public long birthday;
    public int gender;
    public String avatarUrl;
}
