/*
 * Serializable pair of an on flag and an int ratio, read through getters and printed by toString.
 */
package com.netease.play.player.effect.meta;

import java.io.Serializable;

public class Robot implements Serializable {

    public int getRatio() {
        return ratio;
    }

    public boolean isOn() {
        return on;
    }

    private boolean on;
    private int ratio;

    @Override
    public String toString() {
        return "Robot{" +
            "on=" + on +
            ", ratio=" + ratio +
            '}';
    }
}
