/*
 * Lists two profile-tracking sources, liveRoom and profile, each constructed with an integer code.
 */
package com.netease.lookabroad.user.login2;

public enum ProfileTracker {

    liveRoom(1),
    profile(2);

    ProfileTracker(int code) {
    }
}
