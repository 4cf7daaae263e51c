/*
 * Read-only pair of a broadcaster flag and a role name, which the wrappers pass to switchRole.
 */
package com.netease.play.player;

public final class RoleSwitch {

    private boolean broadcaster;

    private String roleName;

    public final boolean getBroadcaster() {
        return broadcaster;
    }

    public final String getRoleName() {
        return roleName;
    }

}
