/*
 * Serializable pair of an on flag and a double pitch value, read through getters and printed by
 * toString.
 */
package com.netease.play.player.effect.meta;

import java.io.Serializable;

public class Pitch implements Serializable {

    public double getPitch() {
        return pitch;
    }

    public boolean isOn() {
        return on;
    }

    private boolean on;
    private double pitch;

    @Override
    public String toString() {
        return "Pitch{" +
            "on=" + on +
            ", pitch=" + pitch +
            '}';
    }
}
